/*
 * Defaults: an empty user name, no 1v1 mode, no service flags, and all audio subscribed.
 */
package com.welvavia.rtc.api;

/** Settings for RtcEngine.joinChannel. */
public class RtcChannelConfig {
    public String userName = "";
    public boolean mode_1v1 = false;
    public int serviceFlags = 0;
    public boolean subscribeAudioAll = true;
}
