/*
 * Video options; by default the profile is Standard and the source is not mirrored.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.VideoProfileType;

public class RtcVideoConfig {
    public VideoProfileType profileType = VideoProfileType.Standard;
    public boolean sourceMirror = false;
}
