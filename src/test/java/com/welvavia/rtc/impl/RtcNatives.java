/*
 * Robolectric shadows replace the native methods of the SDK's service, manager, view and
 * capture-observer classes. Each call is appended to the shared calls list as one line holding its
 * name and arguments, and the int natives return record's 0. Tests clear that list after creating
 * the engine, drive the public API, and then compare the list with the lines they expect. A few
 * shadows answer from their arguments instead: focus support comes from the device name, and a
 * device name comes from the source number.
 */
package com.welvavia.rtc.impl;

import com.welvavia.coco.impl.CocoNativeCapturerObserver;
import com.welvavia.rtc.api.PanoExoPlayerView;
import com.welvavia.rtc.api.PanoMediaPlayerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowViewGroup;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import video.pano.VideoFrame;

/**
 * Stand-ins for the natives of the SDK's managers, views and capture observer (libpanortc, not
 * available here): each call the Java layer makes is kept in {@link #calls} as "name arg arg...",
 * and answers 0 (OK) unless said otherwise.
 */
public final class RtcNatives {
    /**
     * Shared by every shadow here and by ShadowRtcEngineImpl. It is static, so it outlives a
     * single test: MessageService.reset empties it, and each test's setup clears it again after
     * the engine is created.
     */
    public static final List<String> calls = new ArrayList<>();

    private RtcNatives() {
    }

    /**
     * Appends name and then each argument, separated by single spaces, and returns 0, which int
     * natives hand back as their result. For example, record("sendMessage", 1L, 2002L, bytes of
     * "hi") stores "sendMessage 1 2002 hi". Other arguments use their string form, so 0.25f prints
     * as 0.25 and a boolean as true.
     */
    static int record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            // Byte arrays are decoded as UTF-8 so that a payload appears as its text rather than
            // as an array identity string.
            line.append(' ').append(arg instanceof byte[] ? new String((byte[]) arg, StandardCharsets.UTF_8) : arg);
        }
        calls.add(line.toString());
        return 0;
    }

    @Implements(RtcMessageServiceImpl.class)
    public static class MessageService {
        /**
         * Robolectric calls this resetter when it resets shadows between tests, so recorded calls
         * do not carry over into the next test.
         */
        @Resetter
        public static void reset() {
            calls.clear();
        }

        /**
         * The handle recorded first is the engine's native handle, which is 1 in these tests
         * because the engine shadow's createRtcEngine returns 1.
         */
        @Implementation
        protected int sendMessage(long handle, long uid, byte[] message) {
            return record("sendMessage", handle, uid, message);
        }

        @Implementation
        protected int broadcastMessage(long handle, byte[] message, boolean reliable) {
            return record("broadcastMessage", handle, message, reliable);
        }

        @Implementation
        protected int publish(long handle, String topic, byte[] message) {
            return record("publish", handle, topic, message);
        }
    }

    @Implements(PanoAnnotationMgrImpl.class)
    public static class AnnotationMgr {
        /**
         * Returns null, so the Java manager receives no annotation object and only the request and
         * its arguments can be observed.
         */
        @Implementation
        protected com.welvavia.rtc.api.PanoAnnotation getVideoAnnotation(long handle, long userId, int muxerId) {
            record("getVideoAnnotation", handle, userId, muxerId);
            return null;
        }

        @Implementation
        protected com.welvavia.rtc.api.PanoAnnotation getExternalAnnotation(long handle, String streamId) {
            record("getExternalAnnotation", handle, streamId);
            return null;
        }
    }

    /** Only back cameras ("Back n") can focus. */
    @Implements(RtcCameraManagerImpl.class)
    public static class CameraManager {
        @Implementation
        protected int setCameraFocusPoint(long handle, float x, float y, String deviceId) {
            return record("setCameraFocusPoint", handle, x, y, deviceId);
        }

        /**
         * "Front 1" and "Back 0" are the ids the engine shadow's getCameraDeviceId hands out, so
         * they give false and true here.
         */
        @Implementation
        protected boolean isCameraFocusSupported(long handle, String deviceId) {
            return deviceId.startsWith("Back");
        }
    }

    @Implements(RtcAudioDeviceMgrImpl.class)
    public static class AudioDeviceMgr {
        @Implementation
        protected int setRecordDeviceVolume(long handle, int volume) {
            return record("setRecordDeviceVolume", handle, volume);
        }

        @Implementation
        protected int setMicrophoneMuteStatus(long handle, boolean mute) {
            return record("setMicrophoneMuteStatus", handle, mute);
        }
    }

    @Implements(RtcAudioMixingMgrImpl.class)
    public static class AudioMixing {
        /**
         * Flattens the config into its getter values in a fixed order: publish flag, publish
         * volume, loopback flag, loopback volume, cycle, replace-microphone. One expected string
         * then checks that every field reached the native.
         */
        @Implementation
        protected int startAudioMixingTask(long handle, long taskId, RtcAudioMixingConfigImpl config) {
            return record("startAudioMixingTask", handle, taskId, config.getEnablePublish(), config.getPublishVolume(),
                    config.getEnableLoopback(), config.getLoopbackVolume(), config.getCycle(),
                    config.getReplaceMicrophone());
        }
    }

    @Implements(RtcRemoteControllerImpl.class)
    public static class RemoteController {
        @Implementation
        protected int requestControl(long handle, long controlledUid, boolean share) {
            return record("requestControl", handle, controlledUid, share);
        }

        @Implementation
        protected int sendKeyboardEvent(long handle, long controlledUid, int keyCode, int modifierFlags) {
            return record("sendKeyboardEvent", handle, controlledUid, keyCode, modifierFlags);
        }
    }

    @Implements(RtcWhiteboardImpl.class)
    public static class Whiteboard {
        @Implementation
        protected int setFileCachePath(long handle, String whiteboardId, String cachePath) {
            // Records only whether the cache path ends in "/mango/", not the path itself, so the
            // expected line does not depend on where the app's files live. Switching to wb2 shows
            // up as "setFileCachePath 1 wb2 true".
            return record("setFileCachePath", handle, whiteboardId, cachePath.endsWith("/mango/"));
        }

        @Implementation
        protected int setToolType(long handle, String whiteboardId, int type) {
            return record("setToolType", handle, whiteboardId, type);
        }

        @Implementation
        protected int close(long handle, String whiteboardId) {
            return record("close", handle, whiteboardId);
        }
    }

    @Implements(ProxyVideoRender.class)
    public static class VideoRender {
        /**
         * Both render natives carry the user id and stream id of the render they configure. Local
         * video records user 0 and remote video records its user id, for example "setMirror 1 2002
         * 0 false".
         */
        @Implementation
        protected void setMirror(long handle, long userId, int streamId, boolean mirror) {
            record("setMirror", handle, userId, streamId, mirror);
        }

        @Implementation
        protected void setScalingType(long handle, long userId, int streamId, int scalingType) {
            record("setScalingType", handle, userId, streamId, scalingType);
        }
    }

    /** Native source n captures from device "Back n". */
    @Implements(CocoNativeCapturerObserver.class)
    public static class CapturerObserver {
        @Implementation
        protected static String nativeGetDeviceName(long source) {
            return "Back " + source;
        }

        @Implementation
        protected static void nativeCapturerStarted(long source, boolean success) {
            record("capturerStarted", source, success);
        }

        @Implementation
        protected static void nativeOnFrameCaptured(long source, int width, int height, int rotation, long timestamp,
                                                    VideoFrame.Buffer frameBuffer) {
            // Records the frame's geometry and timestamp but not the buffer, whose toI420 in the
            // tests returns null.
            record("frameCaptured", source, width, height, rotation, timestamp);
        }
    }

    @Implements(PanoCoursePageFactory.class)
    public static class CoursePages {
        @Implementation
        protected static void onUrlChange(long callbackId, String id, String url) {
            // The URL arrives already percent-decoded; a request for "p%202.html" is expected to
            // show up as "p 2.html".
            record("onUrlChange", callbackId, id, url);
        }
    }

    @Implements(PanoExoPlayerView.class)
    public static class ExoPlayerView extends ShadowViewGroup {
        @Implementation
        protected static void onSyncPlayerStatus(long handle, String shapeId, boolean isPlay, float currentTime,
                                                 boolean isLoop) {
            // Each sync line holds the play flag, the position as a float and the loop flag. The
            // "exoSync" prefix tells these lines apart from the MediaPlayer view's "mediaSync".
            record("exoSync", handle, shapeId, isPlay, currentTime, isLoop);
        }

        @Implementation
        protected static void onPlayerError(long handle, String shapeId, String mediaUrl, String errorMessage) {
            // The media URL is empty when none was set, which leaves two spaces in "exoError 5 m1
            // Source error".
            record("exoError", handle, shapeId, mediaUrl, errorMessage);
        }
    }

    @Implements(PanoMediaPlayerView.class)
    public static class MediaPlayerView extends ShadowViewGroup {
        @Implementation
        protected static void onSyncPlayerStatus(long handle, String shapeId, boolean isPlay, float timestamp,
                                                 boolean looping) {
            record("mediaSync", handle, shapeId, isPlay, timestamp, looping);
        }

        @Implementation
        protected static void onPlayerError(long handle, String shapeId, String mediaUrl, String msg) {
            // The view builds the message from the error listener's two codes; what 1 and extra
            // -1004 arrive as "err:1,-1004".
            record("mediaError", handle, shapeId, mediaUrl, msg);
        }
    }
}
