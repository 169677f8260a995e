/*
 * Bridges engine callbacks to a ChannelEventHandler so that channel, user, media, device and
 * whiteboard events reach it on the Android main thread. Each forwarding override wraps the
 * handler call in a lambda or method reference and passes it to MainThreadPoster.runOnMainThread.
 * That call runs it at once when the engine already calls on the main thread, and otherwise queues
 * it on the main looper. The handler set in the constructor is the only state, and every forwarded
 * event goes to it.
 */
package cn.meltavik.netcall.rtc;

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
import com.welvavia.rtc.api.RtcEngineCallback;

public class RtcCallbackAdapter implements RtcEngineCallback {

    /**
     * No null check is made on this field. With a lambda-based override, a null handler throws
     * only when the runnable finally runs on the main thread, not here or in the engine's thread.
     */
    private final ChannelEventHandler handler;

    public RtcCallbackAdapter(ChannelEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Each notify helper calls handler on whatever thread invokes it, with no hop to the main
     * thread, unlike the override of the same event further down.
     */
    private void notifyAudioDeviceStateChanged(
            String devId, AudioDeviceType deviceType, AudioDeviceState deviceState) {
        handler.onAudioDeviceStateChanged(devId, deviceType, deviceState);
    }

    private void notifyChannelCountDown(long remainTs) {
        handler.onChannelCountDown(remainTs);
    }

    private void notifyChannelFailover(FailoverState state) {
        handler.onChannelFailover(state);
    }

    private void notifyChannelJoinConfirm(QResult result) {
        handler.onChannelJoinConfirm(result);
    }

    private void notifyChannelLeaveIndication(QResult result) {
        handler.onChannelLeaveIndication(result);
    }

    private void notifyFirstAudioDataReceived(long uid) {
        handler.onFirstAudioDataReceived(uid);
    }

    private void notifyFirstScreenDataReceived(long uid) {
        handler.onFirstScreenDataReceived(uid);
    }

    private void notifyFirstVideoDataReceived(long uid) {
        handler.onFirstVideoDataReceived(uid);
    }

    private void notifyUserAudioMute(long uid) {
        handler.onUserAudioMute(uid);
    }

    private void notifyUserAudioStart(long uid) {
        handler.onUserAudioStart(uid);
    }

    private void notifyUserAudioStop(long uid) {
        handler.onUserAudioStop(uid);
    }

    private void notifyUserAudioSubscribe(long uid, MediaSubscribeResult subscribeResult) {
        handler.onUserAudioSubscribe(uid, subscribeResult);
    }

    private void notifyUserAudioUnmute(long uid) {
        handler.onUserAudioUnmute(uid);
    }

    /**
     * The join event goes to the handler's onUserJoinIndication, the same method the
     * onUserJoinIndication override reaches through the main thread.
     */
    private void notifyUserJoin(long uid, String userName) {
        handler.onUserJoinIndication(uid, userName);
    }

    private void notifyUserLeave(long uid, UserLeaveReason leaveReason) {
        handler.onUserLeaveIndication(uid, leaveReason);
    }

    private void notifyUserScreenMute(long uid) {
        handler.onUserScreenMute(uid);
    }

    private void notifyUserScreenStart(long uid) {
        handler.onUserScreenStart(uid);
    }

    private void notifyUserScreenStop(long uid) {
        handler.onUserScreenStop(uid);
    }

    private void notifyUserScreenSubscribe(long uid, MediaSubscribeResult subscribeResult) {
        handler.onUserScreenSubscribe(uid, subscribeResult);
    }

    private void notifyUserScreenUnmute(long uid) {
        handler.onUserScreenUnmute(uid);
    }

    private void notifyUserVideoMute(long uid) {
        handler.onUserVideoMute(uid);
    }

    private void notifyUserVideoStart(long uid, VideoProfileType maxProfile) {
        handler.onUserVideoStart(uid, maxProfile);
    }

    private void notifyUserVideoStop(long uid) {
        handler.onUserVideoStop(uid);
    }

    private void notifyUserVideoSubscribe(long uid, MediaSubscribeResult subscribeResult) {
        handler.onUserVideoSubscribe(uid, subscribeResult);
    }

    private void notifyUserVideoUnmute(long uid) {
        handler.onUserVideoUnmute(uid);
    }

    private void notifyVideoDeviceStateChanged(
            String devId, VideoDeviceType deviceType, VideoDeviceState deviceState) {
        handler.onVideoDeviceStateChanged(devId, deviceType, deviceState);
    }

    /**
     * The lambda captures the arguments when the engine calls, so the handler gets these values
     * even if it runs later from the main queue. Object arguments are the same references the
     * engine passed.
     */
    @Override
    public void onAudioDeviceStateChanged(
            final String devId, final AudioDeviceType deviceType, final AudioDeviceState deviceState) {
        MainThreadPoster.runOnMainThread(
                () -> handler.onAudioDeviceStateChanged(devId, deviceType, deviceState));
    }

    @Override
    public void onChannelCountDown(final long remainTs) {
        // Runnables posted from other threads run on the main looper in posting order, so
        // countdown updates sent from one engine thread arrive in the order sent.
        MainThreadPoster.runOnMainThread(() -> handler.onChannelCountDown(remainTs));
    }

    @Override
    public void onChannelFailover(final FailoverState state) {
        MainThreadPoster.runOnMainThread(() -> handler.onChannelFailover(state));
    }

    @Override
    public void onChannelJoinConfirm(final QResult result) {
        // When the engine reports from the main thread, the handler runs before this method
        // returns. From any other thread it runs later, and the engine thread does not wait for
        // handler work.
        MainThreadPoster.runOnMainThread(() -> handler.onChannelJoinConfirm(result));
    }

    @Override
    public void onChannelLeaveIndication(final QResult qResult) {
        // A leave delivered synchronously on the main thread can overtake events from other
        // threads that are still waiting in the main queue.
        MainThreadPoster.runOnMainThread(() -> handler.onChannelLeaveIndication(qResult));
    }

    @Override
    public void onFirstAudioDataReceived(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onFirstAudioDataReceived(uid));
    }

    @Override
    public void onFirstScreenDataReceived(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onFirstScreenDataReceived(uid));
    }

    @Override
    public void onFirstVideoDataReceived(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onFirstVideoDataReceived(uid));
    }

    @Override
    public void onUserAudioMute(final long uid) {
        // Start, stop, mute, unmute and first-data events for audio, video and screen each map
        // one-to-one onto the handler method of the same name, carrying only the uid.
        MainThreadPoster.runOnMainThread(() -> handler.onUserAudioMute(uid));
    }

    @Override
    public void onUserAudioStart(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserAudioStart(uid));
    }

    @Override
    public void onUserAudioStop(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserAudioStop(uid));
    }

    @Override
    public void onUserAudioSubscribe(final long uid, final MediaSubscribeResult subscribeResult) {
        // The subscribe result travels with the uid unchanged; this adapter does not inspect it,
        // and the same holds for the video and screen subscribe events.
        MainThreadPoster.runOnMainThread(() -> handler.onUserAudioSubscribe(uid, subscribeResult));
    }

    @Override
    public void onUserAudioUnmute(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserAudioUnmute(uid));
    }

    @Override
    public void onUserJoinIndication(final long uid, final String userName) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserJoinIndication(uid, userName));
    }

    @Override
    public void onUserLeaveIndication(final long uid, final UserLeaveReason leaveReason) {
        // Join and leave use the same posting path, so when both come from one non-main engine
        // thread, a join posted before a leave reaches the handler first.
        MainThreadPoster.runOnMainThread(() -> handler.onUserLeaveIndication(uid, leaveReason));
    }

    @Override
    public void onUserScreenMute(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserScreenMute(uid));
    }

    @Override
    public void onUserScreenStart(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserScreenStart(uid));
    }

    @Override
    public void onUserScreenStop(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserScreenStop(uid));
    }

    @Override
    public void onUserScreenSubscribe(final long uid, final MediaSubscribeResult subscribeResult) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserScreenSubscribe(uid, subscribeResult));
    }

    @Override
    public void onUserScreenUnmute(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserScreenUnmute(uid));
    }

    @Override
    public void onUserVideoMute(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserVideoMute(uid));
    }

    @Override
    public void onUserVideoStart(final long uid, final VideoProfileType maxProfile) {
        // maxProfile is forwarded unchanged; this adapter neither inspects nor limits it.
        MainThreadPoster.runOnMainThread(() -> handler.onUserVideoStart(uid, maxProfile));
    }

    @Override
    public void onUserVideoStop(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserVideoStop(uid));
    }

    @Override
    public void onUserVideoSubscribe(final long uid, final MediaSubscribeResult subscribeResult) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserVideoSubscribe(uid, subscribeResult));
    }

    @Override
    public void onUserVideoUnmute(final long uid) {
        MainThreadPoster.runOnMainThread(() -> handler.onUserVideoUnmute(uid));
    }

    @Override
    public void onVideoDeviceStateChanged(
            final String devId, final VideoDeviceType deviceType, final VideoDeviceState deviceState) {
        MainThreadPoster.runOnMainThread(
                () -> handler.onVideoDeviceStateChanged(devId, deviceType, deviceState));
    }

    @Override
    public void onWhiteboardAvailable() {
        // Unlike the lambdas, a method reference evaluates handler when it is created, so a null
        // handler would throw here on the engine's calling thread rather than later on the main
        // thread.
        MainThreadPoster.runOnMainThread(handler::onWhiteboardAvailable);
    }

    @Override
    public void onWhiteboardStart() {
        MainThreadPoster.runOnMainThread(handler::onWhiteboardStart);
    }

    @Override
    public void onWhiteboardStop() {
        MainThreadPoster.runOnMainThread(handler::onWhiteboardStop);
    }

    @Override
    public void onWhiteboardUnavailable() {
        MainThreadPoster.runOnMainThread(handler::onWhiteboardUnavailable);
    }

    /**
     * From here on this class does not forward events to handler. Each runs the interface's default
     * body, on the engine's calling thread and without MainThreadPoster.
     */
    @Override
    public void onActiveSpeakerListUpdated(long[] uids) {
        // The uids array goes to the default body as received; this class keeps no copy and does
        // not read it.
        RtcEngineCallback.super.onActiveSpeakerListUpdated(uids);
    }

    /**
     * Audio, screen and video start results stop at the interface default, so the handler learns
     * about media only through the start, stop and subscribe events above.
     */
    @Override
    public void onAudioStartResult(QResult qResult) {
        RtcEngineCallback.super.onAudioStartResult(qResult);
    }

    @Override
    public void onFirstScreenFrameRendered(long uid) {
        RtcEngineCallback.super.onFirstScreenFrameRendered(uid);
    }

    @Override
    public void onFirstVideoFrameRendered(long uid) {
        RtcEngineCallback.super.onFirstVideoFrameRendered(uid);
    }

    @Override
    public void onNetworkQuality(long uid, QualityRating qualityRating) {
        // Quality ratings never reach handler, so it cannot observe network quality through this
        // adapter.
        RtcEngineCallback.super.onNetworkQuality(uid, qualityRating);
    }

    @Override
    public void onScreenStartResult(QResult qResult) {
        RtcEngineCallback.super.onScreenStartResult(qResult);
    }

    @Override
    public void onUserAudioControlMessageReceived(long uid, byte[] data) {
        // The data array goes on as received; this class neither reads nor keeps it.
        RtcEngineCallback.super.onUserAudioControlMessageReceived(uid, data);
    }

    @Override
    public void onVideoCaptureStateChanged(String devId, VideoCaptureState captureState) {
        RtcEngineCallback.super.onVideoCaptureStateChanged(devId, captureState);
    }

    /**
     * success, uid and image pass through unchanged, and the image string is not read here.
     */
    @Override
    public void onVideoSnapshotCompleted(boolean success, long uid, String image) {
        RtcEngineCallback.super.onVideoSnapshotCompleted(success, uid, image);
    }

    @Override
    public void onVideoStartResult(QResult qResult) {
        RtcEngineCallback.super.onVideoStartResult(qResult);
    }

    /**
     * Overload of onWhiteboardStart(); this String variant runs the default body, not handler.
     */
    @Override
    public void onWhiteboardStart(String uuid) {
        RtcEngineCallback.super.onWhiteboardStart(uuid);
    }

    /**
     * Overload of onWhiteboardStop(); this String variant runs the default body, not handler.
     */
    @Override
    public void onWhiteboardStop(String uuid) {
        RtcEngineCallback.super.onWhiteboardStop(uuid);
    }
}
