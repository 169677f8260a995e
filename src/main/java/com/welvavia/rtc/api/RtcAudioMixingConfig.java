/*
 * Per-task mixing options: by default it publishes at volume 100, loops back at volume 0 and plays
 * one cycle.
 */
package com.welvavia.rtc.api;

public class RtcAudioMixingConfig {
    public boolean enablePublish = true;
    public int publishVolume = 100;
    public boolean enableLoopback = true;
    public int loopbackVolume = 0;
    public int cycle = 1;
    public boolean replaceMicrophone = false;
}
