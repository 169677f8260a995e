/*
 * Events fall into groups: channel join, leave, failover and countdown; users joining and leaving;
 * start results for audio, video and screen; per-user audio, video and screen state with
 * first-data and first-frame signals; device and capture state; and mixing, messages, settings,
 * snapshots and whiteboard lifecycle.
 */
package com.welvavia.rtc.impl;

/**
 * Native-to-Java engine events, with int codes where the public RtcEngineCallback has enums.
 * RtcEngineImpl implements it and maps each code.
 */
public interface RtcEngineCallbackImpl {
    void onChannelJoinConfirm(int result);
    void onChannelLeaveIndication(int result);
    void onChannelFailover(int state);
    void onChannelCountDown(long remain);
    void onUserJoinIndication(long userId, String userName);
    void onUserLeaveIndication(long userId, int reason);
    /**
     * Active speakers arrive as one array of user ids per call.
     */
    void onActiveSpeakerListUpdated(long[] userIds);
    void onAudioStartResult(int result);
    void onVideoStartResult(int result);
    void onScreenStartResult(int result);
    void onNetworkQuality(long userId, int quality);
    void onUserAudioStart(long userId);
    void onUserAudioStop(long userId);
    void onUserAudioMute(long userId);
    void onUserAudioUnmute(long userId);
    void onUserAudioSubscribe(long userId, int result);
    void onFirstAudioDataReceived(long userId);
    void onUserVideoSubscribe(long userId, int result);
    void onUserVideoStart(long userId, int profile);
    void onUserVideoStop(long userId);
    void onUserVideoMute(long userId);
    void onUserVideoUnmute(long userId);
    void onFirstVideoDataReceived(long userId);
    void onFirstVideoFrameRendered(long userId);
    void onUserScreenSubscribe(long userId, int result);
    void onUserScreenStart(long userId);
    void onUserScreenStop(long userId);
    void onUserScreenMute(long userId);
    void onUserScreenUnmute(long userId);
    void onUserScreenResolutionChanged(long userId, int width, int height);
    void onFirstScreenDataReceived(long userId);
    void onFirstScreenFrameRendered(long userId);
    /**
     * Audio control messages and plain messages carry raw bytes; the implementer decodes them.
     */
    void onUserAudioControlMessageReceived(long userId, byte[] data);
    void onAudioDeviceStateChanged(String deviceId, int deviceType, int state);
    void onVideoDeviceStateChanged(String deviceId, int deviceType, int state);
    void onVideoCaptureStateChanged(String deviceId, int state);
    void onAudioMixingStateChanged(long taskId, int state);
    void onMessage(long userId, byte[] data);
    void onUpdateEngineSettings(String settings, boolean applyConfig);
    /**
     * Here success comes first, then the user and the path; RtcVideoStreamMgrCallback puts the ids
     * first instead.
     */
    void onVideoSnapshotCompleted(boolean success, long userId, String path);
    void onWhiteboardAvailable();
    void onWhiteboardUnavailable();
    /**
     * Whiteboard start and stop exist both with and without a whiteboard id, so an implementer
     * must handle both overloads.
     */
    void onWhiteboardStart();
    void onWhiteboardStop();
    void onWhiteboardStart(String whiteboardId);
    void onWhiteboardStop(String whiteboardId);
}
