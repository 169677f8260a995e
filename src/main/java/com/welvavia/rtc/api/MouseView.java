/*
 * Draws a cursor bitmap at a movable position inside an Android view. The constructor turns the
 * cursor drawable resource into an ARGB bitmap at its intrinsic size. onCursorChanged swaps the
 * image and onMove sets where its top-left corner goes. Both call invalidate, so onDraw repaints
 * with the latest image and position.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.welvavia.rtc.R;

class MouseView extends View {
    private Bitmap mCursorIcon;
    private float mCursorLeft;
    private float mCursorTop;
    private final Paint mPaint = new Paint();

    MouseView(Context context) {
        this(context, null);
    }

    MouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable = context.getResources().getDrawable(R.drawable.cursor);
        mCursorIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mCursorIcon);
        // Bounds cover the whole canvas, so the drawable fills the bitmap created at its own
        // intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
    }

    void onCursorChanged(Bitmap image) {
        // A null image keeps the current icon, but the view still redraws.
        if (image != null) {
            mCursorIcon = image;
        }

        invalidate();
    }

    void onMove(float x, float y) {
        // The coordinates are the bitmap's top-left corner in view pixels, not its centre.
        mCursorLeft = x;
        mCursorTop = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mCursorIcon, mCursorLeft, mCursorTop, mPaint);
    }
}
