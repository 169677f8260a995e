/*
 * Holds the settings for an audio mixing task, which native code reads through the annotated
 * getters. The package-private setters are filled from the public config by RtcAudioMixingMgrImpl.
 * By default publishing is on at volume 100, loopback is on at volume 0, the audio plays one cycle
 * and it does not replace the microphone.
 */
package com.welvavia.rtc.impl;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

public class RtcAudioMixingConfigImpl {
    private boolean enablePublish = true;
    private int publishVolume = 100;
    private boolean enableLoopback = true;
    /**
     * Loopback is enabled by default, but with volume 0 it is inaudible until a volume is set.
     */
    private int loopbackVolume = 0;
    private int cycle = 1;
    private boolean replaceMicrophone = false;

    @CalledByNative
    @Keep
    public int getCycle() {
        return cycle;
    }

    @CalledByNative
    @Keep
    public boolean getEnableLoopback() {
        return enableLoopback;
    }

    @CalledByNative
    @Keep
    public boolean getEnablePublish() {
        return enablePublish;
    }

    @CalledByNative
    @Keep
    public int getLoopbackVolume() {
        return loopbackVolume;
    }

    @CalledByNative
    @Keep
    public int getPublishVolume() {
        return publishVolume;
    }

    @CalledByNative
    @Keep
    public boolean getReplaceMicrophone() {
        return replaceMicrophone;
    }

    void setCycle(int cycle) {
        this.cycle = cycle;
    }

    void setEnableLoopback(boolean enableLoopback) {
        this.enableLoopback = enableLoopback;
    }

    void setEnablePublish(boolean enablePublish) {
        this.enablePublish = enablePublish;
    }

    void setLoopbackVolume(int loopbackVolume) {
        this.loopbackVolume = loopbackVolume;
    }

    void setPublishVolume(int publishVolume) {
        this.publishVolume = publishVolume;
    }

    void setReplaceMicrophone(boolean replaceMicrophone) {
        this.replaceMicrophone = replaceMicrophone;
    }
}
