/*
 * Report on one received video stream, keyed by userId and streamId: counters, loss, PLIs sent,
 * resolution, frame rate and codec.
 */
package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants.VideoCodecType;

public class RtcVideoRecvStats {
    public long userId;
    public int streamId;
    public long bytesReceived;
    public long bitrate;
    public long packetsLost;
    public float lossRatio;
    public int plisSent;
    public int width;
    public int height;
    public int framerate;
    public VideoCodecType codecType;
}
