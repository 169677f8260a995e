/*
 * Listener for engine events, grouped by channel, users, local start results, remote audio, video
 * and screen, devices, whiteboard and the channel countdown. Methods without a body must be
 * implemented; those with empty default bodies are optional to override. Per-user events carry the
 * remote uid so that a listener can keep per-user state.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.AudioDeviceState;
import com.welvavia.rtc.api.Constants.AudioDeviceType;
import com.welvavia.rtc.api.Constants.FailoverState;
import com.welvavia.rtc.api.Constants.MediaSubscribeResult;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.QualityRating;
import com.welvavia.rtc.api.Constants.UserLeaveReason;
import com.welvavia.rtc.api.Constants.VideoCaptureState;
import com.welvavia.rtc.api.Constants.VideoDeviceState;
import com.welvavia.rtc.api.Constants.VideoDeviceType;
import com.welvavia.rtc.api.Constants.VideoProfileType;

public interface RtcEngineCallback {
    //channel related
    void onChannelJoinConfirm(QResult result);
    void onChannelLeaveIndication(QResult result);
    void onChannelFailover(FailoverState state);

    //User related
    void onUserJoinIndication(long uid, String userAccount);
    void onUserLeaveIndication(long uid, UserLeaveReason reason);
    /**
     * Default methods do nothing, so a listener that does not override them silently ignores these
     * events.
     */
    default void onActiveSpeakerListUpdated(long[] uids) {
    }

    //audio/video related
    default void onAudioStartResult(QResult result) {
    }
    default void onVideoStartResult(QResult result) {
    }
    default void onScreenStartResult(QResult result) {
    }

    //network related
    default void onNetworkQuality(long uid, QualityRating quality) {
    }

    //user audio related
    void onUserAudioStart(long uid);
    void onUserAudioStop(long uid);
    void onUserAudioMute(long uid);
    void onUserAudioUnmute(long uid);
    void onFirstAudioDataReceived(long uid);

    //user video related
    void onUserVideoSubscribe(long uid, MediaSubscribeResult result);
    void onUserVideoStart(long uid, VideoProfileType type);
    void onUserVideoStop(long uid);
    void onUserVideoMute(long uid);
    void onUserVideoUnmute(long uid);
    void onFirstVideoDataReceived(long uid);
    default void onFirstVideoFrameRendered(long uid) {
    }

    //user screen-sharing related
    void onUserAudioSubscribe(long uid, MediaSubscribeResult result);
    void onUserScreenSubscribe(long uid, MediaSubscribeResult result);
    void onUserScreenStart(long uid);
    void onUserScreenStop(long uid);
    void onUserScreenMute(long uid);
    void onUserScreenUnmute(long uid);
    void onFirstScreenDataReceived(long uid);
    default void onFirstScreenFrameRendered(long uid) {
    }

    default void onUserAudioControlMessageReceived(long uid, byte[] msg) {
    }

    //device state change
    void onAudioDeviceStateChanged(String deviceId, AudioDeviceType type, AudioDeviceState state);
    void onVideoDeviceStateChanged(String deviceId, VideoDeviceType type, VideoDeviceState state);

    default void onVideoCaptureStateChanged(String captureId, VideoCaptureState state) {
    }

    void onWhiteboardAvailable();
    void onWhiteboardUnavailable();
    void onWhiteboardStart();
    void onWhiteboardStop();
    /**
     * These uuid overloads sit next to the no-argument whiteboard start and stop methods, which
     * must still be implemented; only the uuid versions default to no-ops.
     */
    default void onWhiteboardStart(String uuid) {
    }
    default void onWhiteboardStop(String uuid) {
    }

    default void onVideoSnapshotCompleted(boolean success, long remoteUid, String path) {
    }

    /**
     * Receives a long countdown value for the channel.
     */
    void onChannelCountDown(long countDown);
}
