/*
 * Stacks a mouse-cursor view over a video view to show a remote pointer during remote control.
 * onCursorChanged supplies the cursor image and its hotspot. onMouseMove turns normalised
 * coordinates into pixels inside the video viewport, clamps the cursor to the video view, and
 * shifts the video by the overshoot. onFrame shows the cursor once the viewport has a non-zero
 * size, placing it at the viewport origin.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RemoteControlView extends FrameLayout {

    private final RtcView mRtcView;
    private final MouseView mMouseView;
    /**
     * The hotspot is the pixel in the cursor image that marks the pointer tip, so positions
     * subtract it to place the tip rather than the image corner.
     */
    private int mHotspotX;
    private int mHotspotY;

    public RemoteControlView(Context context) {
        this(context, null);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRtcView = new RtcView(context);
        mMouseView = new MouseView(context);

        addView(mRtcView);
        addView(mMouseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mMouseView.setVisibility(View.GONE);
    }

    public RtcView getRtcView() {
        return mRtcView;
    }


    public void onCursorChanged(Bitmap imageBitmap, int hotspotX, int hotspotY) {
        mHotspotX = hotspotX;
        mHotspotY = hotspotY;
        mMouseView.onCursorChanged(imageBitmap);
    }

    /**
     * x and y are fractions of the viewport. With viewport width 800, x = 0.5, viewport x 100,
     * offset 0 and hotspot 4, viewX = 400 + 100 + 0 - 4 = 496.
     */
    public void onMouseMove(float x, float y) {
        int viewPortX = mRtcView.getViewPortX();
        int viewPortY = mRtcView.getViewPortY();

        float viewX = mRtcView.getViewPortWidth() * x + viewPortX  + mRtcView.getOffsetX() - mHotspotX;
        float viewY = mRtcView.getViewPortHeight() * y + viewPortY + mRtcView.getOffsetY() - mHotspotY;

        boolean viewPortChanged = false;
        float adjustX = 0;
        // At the left or top edge the image may hang past by the hotspot so the tip can reach the
        // edge. At the right or bottom edge the image corner stops at the edge. The amount clamped
        // away becomes the moving distance passed to the video view, truncated to int.
        if (viewX < mRtcView.getLeft() - mHotspotX) {
            adjustX = mRtcView.getLeft() - mHotspotX - viewX;
            viewX = mRtcView.getLeft() - mHotspotX;
            viewPortChanged = true;
        } else if (viewX > mRtcView.getRight()) {
            adjustX = mRtcView.getRight() - viewX;
            viewX = mRtcView.getRight();
            viewPortChanged = true;
        }
        float adjustY = 0;
        if (viewY < mRtcView.getTop() - mHotspotY) {
            adjustY = mRtcView.getTop() - mHotspotY - viewY;
            viewY = mRtcView.getTop() - mHotspotY;
            viewPortChanged = true;
        } else if (viewY > mRtcView.getBottom()) {
            adjustY = mRtcView.getBottom() - viewY;
            viewY = mRtcView.getBottom();
            viewPortChanged = true;
        }
        if (viewPortChanged) {
            mRtcView.setMovingDistance((int)adjustX, (int)adjustY);
            mRtcView.redrawFrame();
        }
        mMouseView.onMove(viewX, viewY);
    }

    /**
     * Frames with an empty viewport are ignored because positions would be meaningless. The
     * visibility change is posted so that it runs on the UI thread.
     */
    public void onFrame() {
        if (mRtcView.getViewPortWidth() == 0 || mRtcView.getViewPortHeight() == 0) return;
        if (mMouseView.getVisibility() == View.GONE) {
            float x = mRtcView.getViewPortX() + mRtcView.getOffsetX() - mHotspotX;
            float y = mRtcView.getViewPortY() + mRtcView.getOffsetY() - mHotspotY;
            post(() -> {
                mMouseView.setVisibility(View.VISIBLE);
                mMouseView.onMove(x, y);
            });
        }
    }
}
