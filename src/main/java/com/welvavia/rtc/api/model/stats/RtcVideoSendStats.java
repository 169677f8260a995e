/*
 * Report on one local video stream: counters, loss, round-trip time, PLIs received, resolution,
 * frame rate and codec; it has no user id.
 */
package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants.VideoCodecType;

public class RtcVideoSendStats {
    public int streamId;
    public long bytesSent;
    public long bitrate;
    public long packetsLost;
    public float lossRatio;
    public int rtt;
    public int plisReceived;
    public int width;
    public int height;
    public int framerate;
    public VideoCodecType codecType;
}
