/*
 * Public fields filled in by the app before use; by default the echo canceller type is Default,
 * the scenario is 0, hardware acceleration is None, and texture video is off.
 */
package com.welvavia.rtc.api;

import android.content.Context;

import com.welvavia.rtc.api.Constants.AudioAecType;
import com.welvavia.rtc.api.Constants.VideoHwAccelerationType;

/** Settings for RtcEngine.create. */
public class RtcEngineConfig {
    public String appId;
    public String server;
    public Context context;
    public RtcEngineCallback callback;
    public AudioAecType audioAecType = AudioAecType.Default;
    public int audioScenario = 0;
    /** Older flag: when set, forces hardware acceleration in both directions. */
    public boolean videoCodecHwAcceleration = false;
    public VideoHwAccelerationType videoHwAcceleration = VideoHwAccelerationType.None;
    public boolean videoEnableTexture = false;
}
