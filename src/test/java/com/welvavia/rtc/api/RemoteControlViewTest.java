/*
 * Checks RemoteControlView inside a real activity: the cursor view appears once the first video
 * frame reaches its RtcView, and cursor moves, given as fractions of the view's size, shift the
 * RtcView's offset once the cursor passes an edge.
 */
package com.welvavia.rtc.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.pano.VideoFrame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteControlViewTest {

    @Test
    public void cursorShowsWithTheFirstFrameAndMovingPastTheEdgeMovesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteControlView view = new RemoteControlView(activity);
        // Layout params of 200 x 100; the layout calls below place both views at that size without
        // a measure pass.
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        RtcView screen = view.getRtcView();
        view.layout(0, 0, 200, 100);
        screen.layout(0, 0, 200, 100);
        // Child 1 is taken as the cursor view.
        View mouse = view.getChildAt(1);

        // A 400 x 200 frame with the same 2:1 shape as the view; it carries no pixel data,
        // rotation 0 and timestamp 0.
        screen.onFrame(new VideoFrame(new VideoFrame.Buffer() {
            public int getWidth() {
                return 400;
            }

            public int getHeight() {
                return 200;
            }

            public VideoFrame.I420Buffer toI420() {
                return null;
            }
        }, 0, 0L));
        // The cursor is checked only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mouse.getVisibility());

        // Sets the hotspot to (2, 3) with no cursor image; the offsets below subtract it.
        view.onCursorChanged(null, 2, 3);
        // At the centre, x is 100 - 2 = 98, inside the 200 px width, so there is no offset.
        view.onMouseMove(0.5f, 0.5f);
        assertEquals(0, screen.getOffsetX());
        // x 1.5 of the 200 px wide screen, less the hotspot, is 298: 98 px past the right edge
        view.onMouseMove(1.5f, 0.5f);
        assertEquals(-98, screen.getOffsetX());
        // y is 0.5 of 100 px less 3, which is 47 and inside the height, so the screen does not
        // move vertically.
        assertEquals(0, screen.getOffsetY());
    }
}
