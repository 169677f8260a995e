package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface a whiteboard draws on; it can be made transparent to show the views under it. */
public class RtcWbView extends SurfaceView {
    private boolean mTransparent = false;

    public RtcWbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTransparent() {
        return mTransparent;
    }

    public void setTransparent(boolean transparent) {
        mTransparent = transparent;
        // Transparent puts the surface above the window, and its translucent format lets the views
        // beneath show through.
        setZOrderOnTop(transparent);
        getHolder().setFormat(transparent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
    }
}
