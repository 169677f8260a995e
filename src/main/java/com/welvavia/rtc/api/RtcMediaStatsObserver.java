/*
 * Typed media stats arrive one object per call: send and receive reports for camera video, screen
 * share and audio, plus bandwidth estimates and system load; screen reports reuse the video stats
 * classes.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;

public interface RtcMediaStatsObserver {
    void onVideoSendStats(RtcVideoSendStats stats);
    void onVideoRecvStats(RtcVideoRecvStats stats);
    void onScreenSendStats(RtcVideoSendStats stats);
    void onScreenRecvStats(RtcVideoRecvStats stats);
    void onAudioSendStats(RtcAudioSendStats stats);
    void onAudioRecvStats(RtcAudioRecvStats stats);
    void onVideoBweStats(RtcVideoBweStats stats);
    void onSystemStats(RtcSystemStats stats);
}
