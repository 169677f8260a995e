/*
 * Holds per-channel settings that native code reads through annotated public getters, while the
 * setters are package-private, so only classes in this package can change them. Defaults are an
 * empty token and user name, service flags 0, one-to-one mode off and subscribe-all-audio on.
 * Values are stored as given, with no null or range checks.
 */
package com.welvavia.rtc.impl;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

public class RtcChannelConfigImpl {

    private String token = "";
    private boolean mode_1v1 = false;
    private int serviceFlags = 0;
    private String userName = "";
    private boolean subscribeAudioAll = true;

    @CalledByNative
    @Keep
    public boolean getMode_1v1() {
        return mode_1v1;
    }

    @CalledByNative
    @Keep
    public int getServiceFlags() {
        return serviceFlags;
    }

    @CalledByNative
    @Keep
    public boolean getSubscribeAudioAll() {
        return subscribeAudioAll;
    }

    @CalledByNative
    @Keep
    public String getToken() {
        return token;
    }

    @CalledByNative
    @Keep
    public String getUserName() {
        return userName;
    }

    void setMode_1v1(boolean mode_1v1) {
        this.mode_1v1 = mode_1v1;
    }

    void setServiceFlags(int serviceFlags) {
        this.serviceFlags = serviceFlags;
    }

    void setSubscribeAudioAll(boolean subscribeAudioAll) {
        this.subscribeAudioAll = subscribeAudioAll;
    }

    void setToken(String token) {
        this.token = token;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }
}
