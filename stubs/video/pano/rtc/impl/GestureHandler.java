// Stand-in for the RTC SDK's touch handling (video.pano, not on Maven Central): double tap, drag and pinch on a view.
package video.pano.rtc.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureHandler {
    public interface Callback {
        void onDoubleClicked(float x, float y);

        void onMove(float fx, float fy, float dx, float dy, float vx, float vy);

        void onScale(float scale, float x, float y, float vx, float vy);
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureHandler(Context context, Callback callback) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                callback.onDoubleClicked(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                callback.onMove(e2.getX(), e2.getY(), -distanceX, -distanceY, 0, 0);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                callback.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), 0, 0);
                return true;
            }
        });
    }

    public boolean handleEvent(MotionEvent event) {
        boolean scaled = scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || scaled;
    }
}
