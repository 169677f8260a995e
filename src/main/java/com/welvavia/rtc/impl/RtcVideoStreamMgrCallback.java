/*
 * Every event names its stream by streamId, with userId first where a user is given;
 * onVideoStartResult and onVideoCaptureStateChanged carry no user id, and snapshot results put the
 * ids before success and the path.
 */
package com.welvavia.rtc.impl;

/** Native-to-Java per-stream video events, with int codes for results, profiles and states. */
public interface RtcVideoStreamMgrCallback {
    void onVideoStartResult(int streamId, int result);
    void onFirstVideoDataReceived(long userId, int streamId);
    void onFirstVideoFrameRendered(long userId, int streamId);
    void onUserVideoSubscribe(long userId, int streamId, int result);
    void onUserVideoStart(long userId, int streamId, int profile);
    void onUserVideoMute(long userId, int streamId);
    void onUserVideoUnmute(long userId, int streamId);
    void onUserVideoStop(long userId, int streamId);
    void onVideoSnapshotCompleted(long userId, int streamId, boolean success, String filePath);
    void onVideoCaptureStateChanged(int streamId, String deviceId, int state);
}
