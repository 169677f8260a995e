/*
 * Gives every channel callback an empty default body so that a subclass overrides only the events
 * it handles and inherits no-ops for the rest. The class holds no state and every method returns
 * void. The caller therefore receives nothing back, and the order and thread of calls are decided
 * wholly by whatever invokes these methods.
 */
package cn.meltavik.netcall.rtc;

import com.welvavia.rtc.api.Constants.AudioDeviceState;
import com.welvavia.rtc.api.Constants.AudioDeviceType;
import com.welvavia.rtc.api.Constants.FailoverState;
import com.welvavia.rtc.api.Constants.MediaSubscribeResult;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.UserLeaveReason;
import com.welvavia.rtc.api.Constants.VideoDeviceState;
import com.welvavia.rtc.api.Constants.VideoDeviceType;
import com.welvavia.rtc.api.Constants.VideoProfileType;

/**
 * The channel events RtcCallbackAdapter forwards, always on the main thread. Every event is a
 * no-op here; a screen overrides the ones it acts on.
 */
public abstract class ChannelEventHandler {
    /**
     * Channel-level events are join confirm, leave indication, failover state and a countdown
     * whose remaining value is a long.
     */
    public void onChannelJoinConfirm(QResult result) {}
    public void onChannelLeaveIndication(QResult result) {}
    public void onChannelFailover(FailoverState state) {}
    public void onChannelCountDown(long remain) {}
    /**
     * User join carries an id and a name, while leave carries the id and a reason instead of a
     * name.
     */
    public void onUserJoinIndication(long userId, String userName) {}
    public void onUserLeaveIndication(long userId, UserLeaveReason reason) {}
    /**
     * Audio, video and screen each get the same six events keyed by user id: start, stop, mute,
     * unmute, subscribe result and first data received.
     */
    public void onUserAudioStart(long userId) {}
    public void onUserAudioStop(long userId) {}
    public void onUserAudioMute(long userId) {}
    public void onUserAudioUnmute(long userId) {}
    public void onUserAudioSubscribe(long userId, MediaSubscribeResult result) {}
    public void onFirstAudioDataReceived(long userId) {}
    /**
     * Video start is the only start event that also carries the user's highest video profile.
     */
    public void onUserVideoStart(long userId, VideoProfileType maxProfile) {}
    public void onUserVideoStop(long userId) {}
    public void onUserVideoMute(long userId) {}
    public void onUserVideoUnmute(long userId) {}
    public void onUserVideoSubscribe(long userId, MediaSubscribeResult result) {}
    public void onFirstVideoDataReceived(long userId) {}
    public void onUserScreenStart(long userId) {}
    public void onUserScreenStop(long userId) {}
    public void onUserScreenMute(long userId) {}
    public void onUserScreenUnmute(long userId) {}
    public void onUserScreenSubscribe(long userId, MediaSubscribeResult result) {}
    public void onFirstScreenDataReceived(long userId) {}
    /**
     * Device events identify the device by an id string and report its type together with its new
     * state.
     */
    public void onAudioDeviceStateChanged(String deviceId, AudioDeviceType type, AudioDeviceState state) {}
    public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType type, VideoDeviceState state) {}
    /**
     * The four whiteboard events take no arguments.
     */
    public void onWhiteboardAvailable() {}
    public void onWhiteboardUnavailable() {}
    public void onWhiteboardStart() {}
    public void onWhiteboardStop() {}
}
