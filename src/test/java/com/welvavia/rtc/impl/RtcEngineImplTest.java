package com.welvavia.rtc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.meltavik.netcall.rtc.ChannelEventHandler;
import cn.meltavik.netcall.rtc.RtcCallbackAdapter;

import com.welvavia.rtc.api.Constants.AudioCodecType;
import com.welvavia.rtc.api.Constants.PanoOptionType;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.VideoProfileType;
import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RemoteControlView;
import com.welvavia.rtc.api.RtcAudioMixingConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcMediaStatsObserver;
import com.welvavia.rtc.api.RtcVideoConfig;
import com.welvavia.rtc.api.RtcVideoStreamManager;
import com.welvavia.rtc.api.model.BuiltinTransformParams;
import com.welvavia.rtc.api.model.FaceBeautifyParams;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import video.pano.VideoFrame;
import video.pano.rtc.impl.screen.PanoScreenCaptureAssistantActivity;

/** The SDK's parts beyond the audio call, through the public engine on the stand-in native engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcEngineImplTest {
    /**
     * Callback strings and stats objects land in this one list in arrival order; each test asserts
     * on it.
     */
    private final List<Object> events = new ArrayList<>();
    private RtcEngine engine;
    private ShadowRtcEngineImpl nativeEngine;

    @Before
    public void createEngine() throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.appId = "app-1";
        config.context = RuntimeEnvironment.getApplication();
        // Only the screen start result is recorded; every other channel callback is left empty.
        config.callback = new RtcCallbackAdapter(new ChannelEventHandler() {
        }) {
            @Override
            public void onScreenStartResult(QResult result) {
                events.add("screen " + result);
            }
        };
        engine = RtcEngine.create(config);
        // The native engine is taken right after create, so the test drives the instance that
        // create made.
        nativeEngine = ShadowRtcEngineImpl.current();
        // Native calls made while creating the engine are dropped, so each test's expected call
        // list starts empty.
        RtcNatives.calls.clear();
    }

    @After
    public void destroyEngine() {
        // Destroying after each test lets the next test's create start from a fresh engine.
        RtcEngine.destroy();
    }

    @Test
    public void mediaStatsReachTheObserverTyped() {
        engine.setMediaStatsObserver(new RtcMediaStatsObserver() {
            public void onVideoSendStats(RtcVideoSendStats stats) {}
            public void onVideoRecvStats(RtcVideoRecvStats stats) {}
            public void onScreenSendStats(RtcVideoSendStats stats) {}
            public void onScreenRecvStats(RtcVideoRecvStats stats) {}
            public void onAudioSendStats(RtcAudioSendStats stats) {}
            public void onAudioRecvStats(RtcAudioRecvStats stats) {
                events.add(stats);
            }
            public void onVideoBweStats(RtcVideoBweStats stats) {}
            public void onSystemStats(RtcSystemStats stats) {
                events.add(stats);
            }
        });
        // userId arrives as the string "2002" and must reach the observer as the long 2002.
        nativeEngine.reportStats("{\"metrics\":\"arx\",\"userId\":\"2002\",\"bytes\":900,\"br\":32000,"
                + "\"losscnt\":3,\"loss\":0.25,\"level\":70000,\"stutter\":2,\"codec\":5,\"jbDelay\":40}");
        nativeEngine.reportStats("{\"metrics\":\"sys\",\"cpu\":12}"); // keys missing: dropped
        // Stats reach the observer through the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        RtcAudioRecvStats stats = (RtcAudioRecvStats) events.get(0);
        assertEquals(2002L, stats.userId);
        assertEquals(32000L, stats.bitrate);
        assertEquals(0.25f, stats.lossRatio, 0f);
        // The level is narrowed, not clamped: 70000 does not fit in a short and wraps to 70000 −
        // 65536 = 4464.
        assertEquals((short) 70000, stats.outputLevel);
        assertEquals(AudioCodecType.OPUS, stats.codecType);
    }

    @Test
    public void createdStreamTakesOptionsAndDeviceFiltersExcludeEachOther() {
        RtcVideoStreamManager streams = engine.getVideoStreamManager();
        int streamId = streams.createVideoStream("Front 1, facing front");
        FaceBeautifyParams beauty = new FaceBeautifyParams();
        beauty.enable = true;
        beauty.intensity = 0.5f;
        assertEquals(QResult.OK, streams.setOption(streamId, PanoOptionType.MediaFaceBeautify, beauty));
        // A value of the wrong type is refused with InvalidArgs, while an unknown stream id gives
        // NotExist.
        assertEquals(QResult.InvalidArgs, streams.setOption(streamId, PanoOptionType.MediaFaceBeautify, "0.5"));
        assertEquals(QResult.NotExist, streams.setOption(streamId + 1, PanoOptionType.MediaFaceBeautify, beauty));

        QuadTransformParams quad = new QuadTransformParams();
        quad.enable = true;
        BuiltinTransformParams builtin = new BuiltinTransformParams();
        builtin.enable = true;
        assertEquals(QResult.OK, engine.setDeviceBoundOption("Back 0", PanoOptionType.MediaQuadTransform, quad));
        // With a quad transform already on "Back 0", a builtin transform on the same device is
        // refused.
        assertEquals(QResult.InvalidArgs, engine.setDeviceBoundOption("Back 0", PanoOptionType.MediaBuiltinTransform, builtin));
        // An empty device name is refused whatever the option.
        assertEquals(QResult.InvalidArgs, engine.setDeviceBoundOption("", PanoOptionType.MediaQuadTransform, quad));
    }

    @Test
    public void streamStoppedInBackgroundRestartsMutedOnceItsCameraIsFreeAndTheChannelConnected() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        RtcVideoStreamManager streams = engine.getVideoStreamManager();
        streams.setCallback(new RtcVideoStreamManager.Callback() {
            @Override
            public void onUserVideoStart(long userId, int streamId, VideoProfileType profile) {
                events.add(userId + " " + streamId + " " + profile);
            }
        });
        // The stream is started and then muted, so the restart below has to bring it back muted as
        // well.
        int streamId = streams.createVideoStream("Front 1, facing front");
        streams.startVideo(streamId, VideoProfileType.HD720P);
        streams.muteVideo(streamId);

        // Pausing while the stream runs stops it; this is the third native call.
        activity.pause();
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics()); // released
        shadowOf(cameras).removeCamera("1"); // taken by another app
        activity.resume(); // still in use: no restart
        // Failover state 0 keeps the stream from restarting even once its camera is free again.
        nativeEngine.fire(c -> c.onChannelFailover(0));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics()); // reconnecting: waits
        // Start, mute and stop only: neither the resume nor the freed camera has restarted the
        // stream yet.
        assertEquals(3, RtcNatives.calls.size());
        // Failover state 1 while the camera is free restarts the stream with its old profile, then
        // mutes it again.
        nativeEngine.fire(c -> c.onChannelFailover(1));
        shadowOf(Looper.getMainLooper()).idle();
        int hd = VideoProfileType.HD720P.getValue();
        assertEquals(List.of("startVideo 1 0 " + hd, "muteVideo 1 0", "stopVideo 1 0", "startVideo 1 0 " + hd,
                "muteVideo 1 0"), RtcNatives.calls);

        // The native callback is reached through the shadow, so the int profile value can be sent
        // as the native side would send it.
        ShadowRtcVideoStreamMgrImpl nativeStreams = Shadow.extract(streams);
        nativeStreams.getCallback().onUserVideoStart(2002, 1, VideoProfileType.Lowest.getValue());
        // The int profile value reaches the Java callback as the enum constant.
        assertEquals(List.of("2002 1 Lowest"), events);
    }

    @Test
    public void switchingCameraMovesTheFilterSetThroughTheStreamToTheNewCamera() {
        // The builtin transform is set on "Back 0", the capture device of stream 0.
        engine.getVideoStreamManager().setCaptureDevice(0, "Back 0");
        BuiltinTransformParams builtin = new BuiltinTransformParams();
        builtin.enable = true;
        assertEquals(QResult.OK, engine.setOption(PanoOptionType.MediaBuiltinTransform, builtin));
        assertEquals(QResult.OK, engine.switchCamera());

        QuadTransformParams quad = new QuadTransformParams();
        quad.enable = true;
        // After the switch the builtin transform sits on "Front 1", so a quad transform there is
        // refused, while "Back 0" is free again.
        assertEquals(QResult.InvalidArgs, engine.setDeviceBoundOption("Front 1", PanoOptionType.MediaQuadTransform, quad));
        assertEquals(QResult.OK, engine.setDeviceBoundOption("Back 0", PanoOptionType.MediaQuadTransform, quad));
    }

    @Test
    public void remoteScreenNeedsItsRenderAndShowsTheControlledCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteControlView view = new RemoteControlView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        view.layout(0, 0, 200, 100);
        view.getRtcView().layout(0, 0, 200, 100);
        // Subscribing before a render is set for that user is refused with InvalidState.
        assertEquals(QResult.InvalidState, engine.subscribeScreen(2002));

        engine.setRemoteScreenRender(2002, view.getRtcView());
        assertEquals(QResult.OK, engine.subscribeScreen(2002));
        // The cast gives access to the cursor and mouse entry points, which are called directly in
        // place of native events.
        RtcRemoteControllerImpl controller = (RtcRemoteControllerImpl) engine.getRemoteController();
        controller.requestControl(2002, true);
        controller.sendKeyboardEvent(2002, 29, 1);
        // With a 400 px wide remote screen, x 600 is 1.5 widths: 300 in the 200 px view, less
        // hotspot 2, gives 298, which is 98 past the edge.
        nativeEngine.fire(c -> c.onUserScreenResolutionChanged(2002, 400, 200));
        shadowOf(Looper.getMainLooper()).idle();
        nativeEngine.getScreenRender().onFrame(new VideoFrame(new VideoFrame.Buffer() {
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
        controller.onCursorChanged(null, 2, 3);
        controller.onMouseMove(2002, 600, 100); // 1.5 screen widths: past the right edge, the screen moves
        controller.onMouseMove(2003, 0, 0); // not the shared screen
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-98, view.getRtcView().getOffsetX());
        // Only calls that reach the native side appear; cursor, mouse and resolution updates add
        // none.
        assertEquals(List.of("subscribeScreen 1 2002", "requestControl 1 2002 true", "sendKeyboardEvent 1 2002 29 1"),
                RtcNatives.calls);

        // a double tap shows the screen at its original size, 400 px wide instead of the fitted 200
        long t = SystemClock.uptimeMillis();
        view.getRtcView().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.getRtcView().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The second ACTION_DOWN, 100 ms after the first, completes the double tap; no second
        // ACTION_UP is sent.
        view.getRtcView().onTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(400, view.getRtcView().getViewPortWidth());
    }

    @Test
    public void videoWithConfigMirrorsTheRenderAndKeepsTheCamera() {
        assertEquals(QResult.OK, engine.startVideo(VideoProfileType.HD720P, false));
        // Passing false selects the back camera.
        assertFalse(nativeEngine.isVideoFrontCamera());

        RtcVideoConfig config = new RtcVideoConfig();
        config.profileType = VideoProfileType.Standard;
        config.sourceMirror = true;
        // Even though the first argument is true, the camera chosen before is kept; sourceMirror
        // turns on both mirror flags of the render.
        assertEquals(QResult.OK, engine.startVideo(true, config));
        assertFalse(nativeEngine.isVideoFrontCamera());
        assertEquals(VideoProfileType.Standard.getValue(), nativeEngine.getVideoProfile());
        assertTrue(nativeEngine.getVideoRender().getMirrorValue());
        assertTrue(nativeEngine.getVideoRender().getDeviceMirrorValue());
    }

    @Test
    public void mixingTaskStartsWithItsConfigAndItsStateReachesTheMixingCallback() {
        RtcAudioMixingConfig config = new RtcAudioMixingConfig();
        config.publishVolume = 80;
        config.cycle = 0;
        config.replaceMicrophone = true;
        engine.getAudioMixingMgr().startAudioMixingTask(7, config);
        assertEquals(List.of("startAudioMixingTask 1 7 true 80 true 0 0 true"), RtcNatives.calls);

        // The callback is set after the task has started; native states 0 and 3 arrive as Started
        // and Finished.
        engine.getAudioMixingMgr().setCallback((taskId, state) -> events.add(taskId + " " + state));
        nativeEngine.fire(c -> c.onAudioMixingStateChanged(7, 0));
        nativeEngine.fire(c -> c.onAudioMixingStateChanged(7, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("7 Started", "7 Finished"), events);
    }

    @Test
    public void coursePageMediaTakesTheRegionTheEngineSets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanoCoursePageView page = new PanoCoursePageView(activity);
        activity.setContentView(page);
        // The whiteboard is opened on the page's attach view before any course media is opened.
        assertEquals(QResult.OK, engine.getWhiteboard().open(page.getAttachRtcWbView()));

        PanoCoursePageFactory.openMedia("default-m1", "file:///media/m1.mp4", 0L);
        // The region maps one to one onto the media view's left and top margins and its width and
        // height, and is applied on the main looper.
        PanoCoursePageFactory.updateRgn("default-m1", 10f, 20f, 100f, 50f);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.getChildAt(2).getLayoutParams();
        assertEquals(List.of(10, 20, 100, 50), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        // Closing also goes through the main looper, hence the idle after it.
        PanoCoursePageFactory.closeMedia("default-m1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * startScreen launches the consent activity; it is built from the launched intent, answered
     * with resultCode, and has to finish either way.
     */
    private void answerScreenConsent(int resultCode) {
        assertEquals(QResult.OK, engine.startScreen());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PanoScreenCaptureAssistantActivity.class.getName(), started.getComponent().getClassName());
        Activity consent = Robolectric.buildActivity(PanoScreenCaptureAssistantActivity.class, started).create().get();
        ShadowActivity shadow = shadowOf(consent);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, null);
        assertTrue(consent.isFinishing());
    }

    @Test
    public void screenCaptureStartsOnConsentAndARefusalIsReportedAsAuthFailed() {
        // A refused consent is reported as AuthFailed through the callback and makes no native
        // call.
        answerScreenConsent(Activity.RESULT_CANCELED);
        answerScreenConsent(Activity.RESULT_OK);
        nativeEngine.fire(c -> c.onScreenStartResult(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the accepted consent reaches the native side.
        assertEquals(List.of("startScreen 1"), RtcNatives.calls);
        assertEquals(List.of("screen AuthFailed", "screen OK"), events);
    }
}
