package com.welvavia.rtc.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.function.Consumer;

import video.pano.VideoSink;
import video.pano.rtc.impl.RtcAndroidConfig;

/**
 * Stand-in for the native RTC engine (libpanortc, not available here): gives behaviour to the
 * natives a call needs. The other natives keep Robolectric's defaults (0 = OK, null, false).
 * Events reach the engine on the main looper, as posted native callbacks would. A remote user
 * joins or leaves a channel when a test (or the server replacement) calls remoteJoin/remoteLeave.
 */
@Implements(RtcEngineImpl.class)
public class ShadowRtcEngineImpl {
    /** The result the next join confirms with, e.g. -101 for AuthFailed. */
    public static int joinResult = 0;
    /**
     * Set by createRtcEngine and cleared by destroy and reset, so there is at most one live
     * engine.
     */
    private static ShadowRtcEngineImpl current;

    /**
     * Null before init and after destroy. post() drops events while it is null.
     */
    private RtcEngineCallbackImpl callback;
    private String channelId;
    private String token;
    private long userId;
    private int leaveCount;
    private RtcJsonStatsObserver statsObserver;
    private ProxyVideoRender videoRender;
    private int videoProfile;
    private boolean videoFrontCamera;
    private VideoSink screenRender;
    private ProxyVideoRender remoteVideoRender;

    /** The live engine's native side, or null when no engine exists. */
    public static ShadowRtcEngineImpl current() {
        return current;
    }

    /** A remote user joins channelId and starts audio, if the live engine is in that channel. */
    public static void remoteJoin(String channelId, long uid, String userName) {
        // Nothing is posted unless an initialised engine is in exactly this channel.
        ShadowRtcEngineImpl engine = inChannel(channelId);
        if (engine != null) {
            // Join and audio start run in one task, so no other posted event falls between them.
            engine.post(() -> {
                engine.callback.onUserJoinIndication(uid, userName);
                engine.callback.onUserAudioStart(uid);
            });
        }
    }

    /** A remote user leaves channelId for the given reason code (0 = Normal). */
    public static void remoteLeave(String channelId, long uid, int reason) {
        ShadowRtcEngineImpl engine = inChannel(channelId);
        if (engine != null) {
            engine.post(() -> {
                // Audio stops before the leave, the reverse of remoteJoin.
                engine.callback.onUserAudioStop(uid);
                engine.callback.onUserLeaveIndication(uid, reason);
            });
        }
    }

    private static ShadowRtcEngineImpl inChannel(String channelId) {
        ShadowRtcEngineImpl engine = current;
        // channelId is cleared on leave, so remote events for a channel the engine has left are
        // dropped.
        return engine != null && engine.callback != null && channelId.equals(engine.channelId) ? engine : null;
    }

    @Resetter
    public static void reset() {
        // joinResult is static, so a failure result set by one test would otherwise carry into the
        // next.
        joinResult = 0;
        current = null;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public ProxyVideoRender getVideoRender() {
        return videoRender;
    }

    public int getVideoProfile() {
        return videoProfile;
    }

    public boolean isVideoFrontCamera() {
        return videoFrontCamera;
    }

    public VideoSink getScreenRender() {
        return screenRender;
    }

    public ProxyVideoRender getRemoteVideoRender() {
        return remoteVideoRender;
    }

    /** The engine raises one event of its own, e.g. {@code c -> c.onAudioMixingStateChanged(7, 1)}. */
    public void fire(Consumer<RtcEngineCallbackImpl> event) {
        // The callback is read when the task runs. Events fired before destroy but run after it
        // are dropped.
        post(() -> event.accept(callback));
    }

    /** The engine reports one JSON media stats report. */
    public void reportStats(String json) {
        post(() -> statsObserver.onJsonStatsReport(json));
    }

    @Implementation
    protected long createRtcEngine(Context context, RtcAndroidConfig config) {
        current = this;
        // Every handle passed to the natives, and so every recorded line, starts with this 1.
        return 1L;
    }

    @Implementation
    protected static boolean nativeWhiteboardSupported() {
        return true;
    }

    @Implementation
    protected String nativeGetSdkVersion() {
        return "stand-in";
    }

    @Implementation
    protected int initRtcEngine(long handle, RtcEngineConfigImpl config, RtcEngineCallbackImpl callback) {
        this.callback = callback;
        return 0;
    }

    @Implementation
    protected int joinChannel(long handle, String channelId, long uid, RtcChannelConfigImpl config) {
        this.channelId = channelId;
        this.token = config.getToken();
        this.userId = uid;
        // Captured now, so changing joinResult later does not alter a confirm that is already
        // posted.
        int result = joinResult;
        // The confirm arrives only at the next main-looper idle. The call itself returns 0 even
        // when the result is a failure.
        post(() -> callback.onChannelJoinConfirm(result));
        return 0;
    }

    @Implementation
    protected int setMediaStatsObserver(long handle, RtcJsonStatsObserver observer) {
        statsObserver = observer;
        return 0;
    }

    @Implementation
    protected String getCameraDeviceId(long handle, boolean frontCamera) {
        // These ids match the camera shadow, where only "Back" devices can focus.
        return frontCamera ? "Front 1" : "Back 0";
    }

    @Implementation
    protected int startVideo(long handle, ProxyVideoRender render, int profile, boolean frontCamera) {
        videoRender = render;
        videoProfile = profile;
        videoFrontCamera = frontCamera;
        return 0;
    }

    /** 2 = front, 1 = back. */
    @Implementation
    protected int getDevicePosition(long handle) {
        // Follows switchCamera, which flips the flag each time.
        return videoFrontCamera ? 2 : 1;
    }

    @Implementation
    protected int switchCamera(long handle) {
        videoFrontCamera = !videoFrontCamera;
        return 0;
    }

    @Implementation
    protected int startScreen(long handle) {
        return RtcNatives.record("startScreen", handle);
    }

    @Implementation
    protected int subscribeScreen(long handle, long userId, VideoSink remoteRender) {
        // The sink is kept so a test can push frames into it.
        screenRender = remoteRender;
        return RtcNatives.record("subscribeScreen", handle, userId);
    }

    @Implementation
    protected int subscribeVideo(long handle, long userId, ProxyVideoRender remoteRender, int profileType) {
        remoteVideoRender = remoteRender;
        return RtcNatives.record("subscribeVideo", handle, userId, profileType);
    }

    @Implementation
    protected void notifyNetworkChanged(long handle, int netType) {
        RtcNatives.record("notifyNetworkChanged", handle, netType);
    }

    @Implementation
    protected int snapshotVideo(long handle, String filename, long userId, int format, boolean mirror) {
        return RtcNatives.record("snapshotVideo", handle, filename, userId, format, mirror);
    }

    @Implementation
    protected int startAudio(long handle) {
        // The start result is posted and is always 0.
        post(() -> callback.onAudioStartResult(0));
        return 0;
    }

    @Implementation
    protected int muteAudio(long handle) {
        return RtcNatives.record("muteAudio", handle);
    }

    @Implementation
    protected int unmuteAudio(long handle) {
        return RtcNatives.record("unmuteAudio", handle);
    }

    /** No callback here: the engine calls leave itself from its leave and failed-join events. */
    @Implementation
    protected int leaveChannel(long handle) {
        leaveCount++;
        // Clearing the channel stops remoteJoin and remoteLeave from reaching this engine.
        channelId = null;
        return 0;
    }

    @Implementation
    protected void destroyRtcEngine(long handle) {
        // With the callback gone, events already posted become no-ops.
        callback = null;
        if (current == this) {
            current = null;
        }
    }

    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked when the task runs, not when it is posted, because a destroy can happen in
            // between.
            if (callback != null) {
                event.run();
            }
        });
    }
}
