/*
 * Exercises the SDK's video, whiteboard, course-page and media-player views under Robolectric,
 * with a real activity to host them and the shadows recording native calls. Each test creates an
 * engine whose callback records user video starts, builds an activity and clears the recorded
 * calls. Frames are fed straight to the ProxyVideoRender that the engine shadow kept from
 * startVideo or subscribeVideo. Results are read back from the viewport width, child views and
 * measured sizes. Posted engine events and view work run only once idle() drains the main looper.
 */
package com.welvavia.rtc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.meltavik.netcall.rtc.ChannelEventHandler;
import cn.meltavik.netcall.rtc.RtcCallbackAdapter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.VideoProfileType;
import com.welvavia.rtc.api.Constants.WBToolType;
import com.welvavia.rtc.api.IVideoRender.ScalingType;
import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.PanoExoPlayerView;
import com.welvavia.rtc.api.PanoLabelView;
import com.welvavia.rtc.api.PanoMediaPlayerView;
import com.welvavia.rtc.api.PanoWebView;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import video.pano.VideoFrame;

/** The SDK's views (video, whiteboard, course pages, media players) joined to the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcViewsTest {
    private final List<String> events = new ArrayList<>();
    private RtcEngine engine;
    private Activity activity;

    @Before
    public void createEngine() throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.appId = "app-1";
        config.context = RuntimeEnvironment.getApplication();
        config.callback = new RtcCallbackAdapter(new ChannelEventHandler() {
            @Override
            public void onUserVideoStart(long userId, VideoProfileType maxProfile) {
                events.add("video " + userId + " " + maxProfile);
            }
        });
        engine = RtcEngine.create(config);
        // A set-up activity gives the views a window to attach to and lay out in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RtcNatives.calls.clear();
    }

    @After
    public void destroyEngine() {
        RtcEngine.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rotation and timestamp are fixed at 0, so only the size affects the scaling.
     */
    private static VideoFrame frame(int width, int height) {
        return new VideoFrame(new VideoFrame.Buffer() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public VideoFrame.I420Buffer toI420() {
                return null;
            }
        }, 0, 0L);
    }

    @Test
    public void localVideoRendersInTheViewWithItsScalingUntilStopped() {
        RtcView view = new RtcView(activity);
        // The callback passed to init is what adds "first frame" when the first frame arrives.
        view.init(() -> events.add("first frame"));
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        // An explicit layout fixes the 200 by 100 size that the scaling results below are computed
        // from.
        view.layout(0, 0, 200, 100);
        view.setMirror(true);
        view.setScalingType(ScalingType.SCALE_ASPECT_FILL);

        // Mirror and scaling, set earlier on the view, reach the natives for user 0 and stream 0.
        // Scaling is recorded before mirror even though mirror was set first.
        assertEquals(QResult.OK, engine.setLocalVideoRender(view));
        engine.startVideo(VideoProfileType.HD720P, true);
        // The render the shadow kept from startVideo; feeding it frames drives the view as native
        // delivery would.
        ProxyVideoRender render = ShadowRtcEngineImpl.current().getVideoRender();
        render.onFrame(frame(400, 50));
        assertEquals(List.of("setScalingType 1 0 0 1", "setMirror 1 0 0 true"), RtcNatives.calls);
        assertEquals(List.of("first frame"), events);
        assertEquals(800, view.getViewPortWidth()); // filled: 50 px high frame scaled x2 to the 100 px view

        engine.stopVideo();
        render.onFrame(frame(100, 100));
        // A 100 by 100 frame filled into 200 by 100 scales by 2 to a width of 200, so the
        // unchanged 800 shows that frames no longer reach the view after stopVideo.
        assertEquals(800, view.getViewPortWidth());
    }

    @Test
    public void remoteVideoReachesItsViewUntilUnsubscribed() {
        RtcView view = new RtcView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        view.layout(0, 0, 200, 100);
        // The remote render is registered before subscribing, so subscribeVideo hands the view's
        // render to the natives.
        engine.setRemoteVideoRender(2002, view);
        assertEquals(QResult.OK, engine.subscribeVideo(2002, VideoProfileType.Standard));
        // The event carries Low's numeric value and arrives in events as the name Low, while the
        // subscription itself stays Standard.
        ShadowRtcEngineImpl.current().fire(c -> c.onUserVideoStart(2002, VideoProfileType.Low.getValue()));
        idle();
        ProxyVideoRender render = ShadowRtcEngineImpl.current().getRemoteVideoRender();
        render.onFrame(frame(400, 100));
        assertEquals(200, view.getViewPortWidth()); // fitted: 400 px wide frame halved to the 200 px view

        engine.unsubscribeVideo(2002);
        render.onFrame(frame(100, 100));
        // A 100 by 100 frame fitted into 200 by 100 keeps scale 1 and a width of 100, so the
        // unchanged 200 shows that unsubscribing stopped delivery.
        assertEquals(200, view.getViewPortWidth());
        // The remote view's default scaling is recorded as 0 and mirror as false, both before the
        // subscribe call.
        assertEquals(List.of("setScalingType 1 2002 0 0", "setMirror 1 2002 0 false",
                "subscribeVideo 1 2002 " + VideoProfileType.Standard.getValue()), RtcNatives.calls);
        assertEquals(List.of("video 2002 Low"), events);
    }

    @Test
    public void whiteboardDrawsOnItsBoardAndShowsCursorsOnItsPage() {
        PanoCoursePageView page = new PanoCoursePageView(activity);
        activity.setContentView(page);
        // The board opens on the page's attached view under the id "default", which appears in the
        // recorded tool call.
        engine.getWhiteboard().open(page.getAttachRtcWbView());
        engine.getWhiteboard().setToolType(WBToolType.Rect);
        // Cursor ids are the whiteboard id, a dash and the user, so "default-u1" reaches the open
        // board.
        PanoCoursePageFactory.addCursor("default-u1", "Ann");
        // This places the label, so its translationX becomes 30.
        PanoCoursePageFactory.updateCursor("default-u1", 30f, 40f, 0, 1);
        PanoCoursePageFactory.addCursor("other-u2", "Bob"); // no such whiteboard
        PanoCoursePageFactory.setOpaque("default", false);
        // Cursor and opacity changes are posted, so the label exists only after this idle.
        idle();

        // Child 1 of the page is its label layer; child 0 is the web view read in the course-page
        // test.
        PanoLabelView labels = (PanoLabelView) page.getChildAt(1);
        assertEquals(1, labels.getChildCount());
        TextView label = (TextView) labels.getChildAt(0);
        assertEquals("Ann", label.getText().toString());
        assertEquals(30f, label.getTranslationX(), 0f);
        assertFalse(PanoCoursePageFactory.getOpaque("default"));

        // Switching to wb2 first sets its file cache path, and the Line tool then goes to wb2
        // rather than to default.
        assertEquals(QResult.OK, engine.switchWhiteboard("wb2"));
        engine.getWhiteboard().setToolType(WBToolType.Line);
        // The stop event makes the engine close the default board, recorded as "close 1 default".
        ShadowRtcEngineImpl.current().fire(c -> c.onWhiteboardStop("default"));
        idle();
        PanoCoursePageFactory.addCursor("default-u3", "Cy"); // closed: its page is no longer reached
        idle();
        assertEquals(1, labels.getChildCount());
        assertEquals(List.of("setToolType 1 default 4", "setFileCachePath 1 wb2 true", "setToolType 1 wb2 3",
                "close 1 default"), RtcNatives.calls);
    }

    @Test
    public void coursePageLoadsItsUrlAndReportsPageChanges() {
        PanoCoursePageView page = new PanoCoursePageView(activity);
        activity.setContentView(page);
        engine.getWhiteboard().open(page.getAttachRtcWbView());
        // The prefixed id ties the page to board "default", and its URL is loaded into the page's
        // web view.
        PanoCoursePageFactory.open("default-p1", "file:///doc/p1.html", 9L);
        idle();

        PanoWebView web = (PanoWebView) page.getChildAt(0);
        assertEquals("file:///doc/p1.html", shadowOf(web).getLastLoadedUrl());
        // File access for the page itself is on, while its file URLs may not reach across origins.
        assertTrue(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs()); // its scripts read no other local file
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // Each intercepted request is reported as a URL change for the page, with the escaped
        // space decoded.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "file:///doc/p%202.html");
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "file:///doc/100%.html"); // not an escape
        // The request with a malformed escape adds no record, so only one line is expected.
        assertEquals(List.of("onUrlChange 1 default-p1 file:///doc/p 2.html"), RtcNatives.calls);

        int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        page.measure(width, height);
        page.layout(0, 0, 200, 100);
        web.resize(80.4f); // the page script asks for a new height
        // The resize is posted, so idle runs it before the page is measured again.
        idle();
        page.measure(width, height); // the same size: only a requested layout measures again
        // The 80.4 requested height ends up as 80 whole pixels.
        assertEquals(80, web.getMeasuredHeight());
    }

    @Test
    public void exoPlayerViewTakesTheRemoteStatusAndReportsItsOwn() {
        PanoExoPlayerView player = new PanoExoPlayerView(activity);
        player.setNativeHandle(5L);
        player.setShapeId("m1");
        // The remote status asks for playback from 4.5 with looping on.
        player.updatePlayerStatus(true, 4.5f, true);
        idle();
        player.onPlaybackStateChanged(Player.STATE_ENDED);
        player.onPlayerError(ExoPlaybackException.createForSource(new IOException("gone")));
        // close adds no record of its own, as the four-line expectation shows.
        player.close();
        // (no media url set) the play is reported at once, then the periodic sync reports the position and loop taken
        // over, and the end reports the pause at the final position
        assertEquals(List.of("exoSync 5 m1 true 0.0 false", "exoSync 5 m1 true 4.5 true", "exoSync 5 m1 false 4.5 true",
                "exoError 5 m1  Source error"), RtcNatives.calls);
    }

    @Test
    public void mediaPlayerViewReportsPauseAndErrors() {
        String url = "file:///media/m2.mp4";
        // Media info for the URL lets Robolectric's MediaPlayer shadow prepare it, with a duration
        // of 60000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps each MediaPlayer the view creates so the test can raise an error on it.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        PanoMediaPlayerView player = new PanoMediaPlayerView(activity);
        player.setNativeHandle(5L);
        player.setShapeId("m2");
        player.setMediaUrl(url);
        // Preparation runs on the looper, so the status update below reaches a prepared player.
        idle();
        player.updatePlayerStatus(true, 12.5f, true);
        idle();
        // The pause report carries play false, together with the position 12.5 and loop true taken
        // over from the remote status.
        player.pause();
        shadowOf(players.get(0)).invokeErrorListener(1, -1004);
        assertEquals(List.of("mediaSync 5 m2 false 12.5 true", "mediaError 5 m2 file:///media/m2.mp4 err:1,-1004"),
                RtcNatives.calls);
    }

    @Test
    public void mediaPlayerViewStartsARemotePlayOnceItsMediaIsPrepared() {
        String url = "file:///media/m3.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
            players.add(mediaPlayer);
        });
        PanoMediaPlayerView player = new PanoMediaPlayerView(activity);
        player.setNativeHandle(5L);
        player.setShapeId("m3");
        player.setMediaUrl(url);
        player.updatePlayerStatus(true, 2f, false); // arrives while the media is still preparing
        idle();
        // The remote play is applied once preparation completes, so the player is playing after
        // idle.
        assertTrue(players.get(0).isPlaying());
        // A play started by the remote status is not sent back as a sync call, so nothing is
        // recorded.
        assertEquals(List.of(), RtcNatives.calls);
    }
}
