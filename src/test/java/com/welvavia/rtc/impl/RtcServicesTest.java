/*
 * Drives the engine's message, network, annotation, camera, snapshot, audio-device, video-filter
 * and capture calls through the public API. It checks the native calls the shadows record and the
 * callbacks that come back. Each test starts from a fresh engine built in createEngine, whose
 * callback appends readable lines to events. The recorded calls are cleared after creation, so
 * only the test's own calls remain. Engine events are raised through ShadowRtcEngineImpl.fire,
 * which posts to the main looper, so a test must idle the looper before it checks events.
 */
package com.welvavia.rtc.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.meltavik.netcall.rtc.ChannelEventHandler;
import cn.meltavik.netcall.rtc.RtcCallbackAdapter;

import com.welvavia.coco.api.IVideoFrameFilter;
import com.welvavia.coco.impl.CocoNativeCapturerObserver;
import com.welvavia.rtc.api.Constants.AudioDevice;
import com.welvavia.rtc.api.Constants.AudioDeviceState;
import com.welvavia.rtc.api.Constants.AudioDeviceType;
import com.welvavia.rtc.api.Constants.ImageFileFormat;
import com.welvavia.rtc.api.Constants.MediaProcessorType;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.QualityRating;
import com.welvavia.rtc.api.Constants.QuadIndex;
import com.welvavia.rtc.api.RtcAudioDeviceManager;
import com.welvavia.rtc.api.RtcCameraManager;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.RtcSnapshotVideoOption;
import com.welvavia.rtc.api.RtcVideoTextureFilter;
import com.welvavia.rtc.api.RtcVideoTextureFilterConfig;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.video.RtcCaptureObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import video.pano.VideoFrame;

/** The engine's managers and services, through their public calls, down to the stand-in natives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcServicesTest {
    /**
     * Lines appended by the callback overrides, in arrival order, for comparison with the expected
     * lists.
     */
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private RtcEngine engine;
    /**
     * The shadow of the engine just created; tests raise engine events on it with fire.
     */
    private ShadowRtcEngineImpl nativeEngine;

    @Before
    public void createEngine() throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.appId = "app-1";
        config.context = app;
        // The adapter wraps an empty ChannelEventHandler and overrides only three callbacks. Each
        // override turns its arguments into one line, so enum values show by name, such as Good or
        // Playout.
        config.callback = new RtcCallbackAdapter(new ChannelEventHandler() {
        }) {
            @Override
            public void onNetworkQuality(long uid, QualityRating rating) {
                events.add("quality " + uid + " " + rating);
            }

            @Override
            public void onAudioDeviceStateChanged(String deviceId, AudioDeviceType type, AudioDeviceState state) {
                events.add("device " + deviceId + " " + type + " " + state);
            }

            @Override
            public void onVideoSnapshotCompleted(boolean success, long uid, String image) {
                events.add("snapshot " + success + " " + uid + " " + image);
            }
        };
        engine = RtcEngine.create(config);
        // current() is set by the shadow's createRtcEngine, so it has to be read after
        // RtcEngine.create.
        nativeEngine = ShadowRtcEngineImpl.current();
        // Drops the calls made while creating the engine, so assertions see only what the test
        // itself triggers.
        RtcNatives.calls.clear();
    }

    @After
    public void destroyEngine() {
        RtcEngine.destroy();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Builds a frame whose buffer only reports its size. Its toI420 returns null, so the frame
     * suits only code that reads width, height, rotation and timestamp.
     */
    private static VideoFrame frame(int width, int height, int rotation, long timestampNs) {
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
        }, rotation, timestampNs);
    }

    @Test
    public void messagesGoToTheEngineWithTheirTargets() {
        RtcMessageService messages = engine.getMessageService();
        // Every line starts with engine handle 1 and then the target: uid 2002 for a direct
        // message, the reliable flag for a broadcast, and the topic for a publish. Payloads appear
        // as their text.
        assertEquals(QResult.OK, messages.sendMessage(2002, bytes("hi")));
        messages.broadcastMessage(bytes("all"), true);
        messages.publish("news", bytes("n1"));
        assertEquals(List.of("sendMessage 1 2002 hi", "broadcastMessage 1 all true", "publish 1 news n1"),
                RtcNatives.calls);
    }

    @Test
    public void networkChangesReachTheEngineAndQualityComesBackRated() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as active before the connectivity broadcast. The single
        // expected record shows net type 1 being passed for it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Raw quality values 4 and 9 are expected to arrive rated as Good and Unavailable.
        nativeEngine.fire(c -> c.onNetworkQuality(2002, 4));
        nativeEngine.fire(c -> c.onNetworkQuality(2002, 9));
        // Both quality events were posted to the main looper and reach events only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("notifyNetworkChanged 1 1"), RtcNatives.calls);
        assertEquals(List.of("quality 2002 Good", "quality 2002 Unavailable"), events);
    }

    @Test
    public void annotationsAreAskedForByTheirSource() {
        // The video annotation is requested with user 2002 and muxer id 1, and the external one
        // with its stream id. The shadows return null for both.
        engine.getAnnotationMgr().getVideoAnnotation(2002, 1);
        engine.getAnnotationMgr().getExternalAnnotation("ext-1");
        assertEquals(List.of("getVideoAnnotation 1 2002 1", "getExternalAnnotation 1 ext-1"), RtcNatives.calls);
    }

    @Test
    public void cameraManagerActsOnItsOwnDevice() {
        // The manager is bound to the device id given here and passes it on with each call, as the
        // recorded "Back 0" shows.
        RtcCameraManager back = engine.getCameraManager("Back 0");
        assertTrue(back.isCameraFocusSupported());
        assertFalse(engine.getCameraManager("Front 1").isCameraFocusSupported());
        assertEquals(QResult.OK, back.setCameraFocusPoint(0.25f, 0.75f));
        assertEquals(List.of("setCameraFocusPoint 1 0.25 0.75 Back 0"), RtcNatives.calls);
    }

    @Test
    public void snapshotsCarryFormatAndMirrorAndTheirResultComesBack() {
        RtcSnapshotVideoOption option = new RtcSnapshotVideoOption();
        option.format = ImageFileFormat.PNG;
        option.mirror = true;
        // Both the engine-level and the stream-manager snapshots pass format and mirror. The
        // expected lines show the PNG option passed as 1 and mirror as true, and the
        // stream-manager call adds stream 3 after the user id.
        assertEquals(QResult.OK, engine.snapshotVideo("/shots/a.png", 2002, option));
        engine.getVideoStreamManager().snapshotVideo(2002, 3, "/shots/b.png", option);
        // Only this completion event reaches events; the two requests by themselves raise none.
        nativeEngine.fire(c -> c.onVideoSnapshotCompleted(true, 2002, "/shots/a.png"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("snapshotVideo 1 /shots/a.png 2002 1 true", "snapshotVideo 1 2002 3 /shots/b.png 1 true"),
                RtcNatives.calls);
        assertEquals(List.of("snapshot true 2002 /shots/a.png"), events);
    }

    @Test
    public void audioDevicesRouteThePlayoutAndSetTheMicrophone() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        RtcChannelConfig channel = new RtcChannelConfig();
        channel.userName = "u1001";
        engine.joinChannel("token-1", "room-1", 1001, channel);
        RtcAudioDeviceManager devices = engine.getAudioDeviceManager();

        devices.setLoudspeakerStatus(true);
        // Loudspeaker and playout routing are checked on Android's AudioManager and leave no
        // recorded call, as the two-line expectation below confirms.
        assertTrue(audio.isSpeakerphoneOn());
        devices.setPlayoutDevice(AudioDevice.Earpiece);
        // Choosing the earpiece turns the speakerphone back off, and the manager then reports the
        // loudspeaker as off.
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(devices.isLoudspeakerOn());
        devices.setRecordDeviceVolume(80);
        devices.setMicrophoneMuteStatus(true);
        assertEquals(List.of("setRecordDeviceVolume 1 80", "setMicrophoneMuteStatus 1 true"), RtcNatives.calls);

        // Raw type 2 and state 0 are expected to arrive as Playout and Active.
        nativeEngine.fire(c -> c.onAudioDeviceStateChanged("headset", 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("device headset Playout Active"), events);
    }

    @Test
    public void aTextureFilterServesOneDeviceAtATime() {
        // An anonymous filter with no overrides is enough, since only its type and the device it
        // serves matter here.
        RtcVideoTextureFilter filter = new RtcVideoTextureFilter() {
        };
        RtcVideoTextureFilterConfig config = new RtcVideoTextureFilterConfig();
        engine.getVideoStreamManager().setCaptureDevice(0, "Back 0");
        assertEquals(QResult.OK, engine.setMediaProcessor(MediaProcessorType.LocalVideoFilter, filter, config));
        // The same filter object is refused for a second device while it is still set for the
        // first.
        assertEquals(QResult.InvalidArgs,
                engine.setDeviceBoundMediaProcessor("Front 1", MediaProcessorType.LocalVideoFilter, filter, config));
        // A processor that is not a texture filter, here a String, is rejected with InvalidArgs.
        assertEquals(QResult.InvalidArgs, engine.setMediaProcessor(MediaProcessorType.LocalVideoFilter, "filter", config));

        // Passing a null filter and config clears the processor, after which the same filter may
        // be bound to Front 1.
        assertEquals(QResult.OK, engine.setMediaProcessor(MediaProcessorType.LocalVideoFilter, null, null));
        assertEquals(QResult.OK,
                engine.setDeviceBoundMediaProcessor("Front 1", MediaProcessorType.LocalVideoFilter, filter, config));
    }

    @Test
    public void quadTransformMovesOnlyTheChosenCorner() {
        RtcCaptureObserver observer = new RtcCaptureObserver(null);
        QuadTransformParams quad = new QuadTransformParams();
        quad.enable = true;
        quad.bReset = true;
        quad.index = QuadIndex.BottomLeft;
        quad.xDeltaAxis = 0.1f;
        quad.yDeltaAxis = -0.2f;
        // The total holds x,y pairs for the four corners. BottomLeft is expected at indices 4 and
        // 5, so only those take 0.1 and -0.2, and every other value stays 0.
        assertEquals(QResult.OK, observer.setQuadTransform(quad, true));
        assertArrayEquals(new float[] {0f, 0f, 0f, 0f, 0.1f, -0.2f, 0f, 0f},
                observer.cocoCaptureFrameObserver.getTotalQuadTransformParam(), 0f);
    }

    @Test
    public void capturedFramesPassTheirDeviceFilterBeforeTheEngine() {
        // The filter records the timestamp of each frame it receives, which shows which frames
        // pass through it.
        IVideoFrameFilter filter = frame -> RtcNatives.record("filtered", frame.getTimestampNs());
        CocoNativeCapturerObserver.setFilter(filter, "Back 7");
        CocoNativeCapturerObserver.setFilter(filter, "Back 8"); // moves: a filter serves one device
        CocoNativeCapturerObserver back7 = new CocoNativeCapturerObserver(7);
        CocoNativeCapturerObserver back8 = new CocoNativeCapturerObserver(8);

        // Back 7's start and frame reach the natives directly because the filter now serves only
        // Back 8. Back 8's frame is recorded as "filtered 200" before its frameCaptured line, so
        // the filter runs first.
        back7.onCapturerStarted(true);
        back7.onFrameCaptured(frame(640, 480, 90, 100L));
        back8.onFrameCaptured(frame(640, 480, 0, 200L));
        CocoNativeCapturerObserver.setFilter(filter, null);
        assertEquals(List.of("capturerStarted 7 true", "frameCaptured 7 640 480 90 100", "filtered 200",
                "frameCaptured 8 640 480 0 200"), RtcNatives.calls);
    }
}
