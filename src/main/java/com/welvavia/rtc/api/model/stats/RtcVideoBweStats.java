/*
 * A bandwidth estimate alongside the encode, transmit and retransmit bitrates, all as longs.
 */
package com.welvavia.rtc.api.model.stats;

public class RtcVideoBweStats {
    public long bandwidth;
    public long encodeBitrate;
    public long transmitBitrate;
    public long retransmitBitrate;
}
