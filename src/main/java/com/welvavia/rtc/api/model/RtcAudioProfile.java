/*
 * Groups the sample rate, channel layout and quality as enums; each field has no default and stays
 * null until it is set.
 */
package com.welvavia.rtc.api.model;

import com.welvavia.rtc.api.Constants.PanoAudioChannel;
import com.welvavia.rtc.api.Constants.PanoAudioProfileQuality;
import com.welvavia.rtc.api.Constants.PanoAudioSampleRate;

public class RtcAudioProfile {
    public PanoAudioSampleRate sampleRate;
    public PanoAudioChannel channel;
    public PanoAudioProfileQuality profileQuality;
}
