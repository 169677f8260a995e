/*
 * Report on sent audio: bytes, bitrate, packet loss, round-trip time, input level, whether input
 * was active, and codec.
 */
package com.welvavia.rtc.api.model.stats;

import com.welvavia.rtc.api.Constants.AudioCodecType;

public class RtcAudioSendStats {
    public long bytesSent;
    public long bitrate;
    public long packetsLost;
    public float lossRatio;
    public int rtt;
    public short inputLevel;
    public boolean inputActiveFlag;
    public AudioCodecType codecType;
}
