/*
 * Report on audio received from one user: byte and packet-loss counters, bitrate, loss ratio,
 * output level, stutter score, codec and jitter buffer delay.
 */
package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants.AudioCodecType;

public class RtcAudioRecvStats {
    public long userId;
    public long bytesReceived;
    public long bitrate;
    public long packetsLost;
    public float lossRatio;
    public short outputLevel;
    public short stutterScore;
    public AudioCodecType codecType;
    public int jitterBufferDelay;
}
