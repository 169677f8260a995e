// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): the Android settings handed to the engine.
package video.pano.rtc.impl;

import android.content.Context;

import video.pano.EglBase;
import video.pano.VideoDecoderFactory;
import video.pano.VideoEncoderFactory;

public class RtcAndroidConfig {
    private int audioScenario;
    private int audioAecType;
    private Context context;
    private EglBase.Context eglSharedContext;
    private boolean enableH264HighProfile;
    private VideoEncoderFactory encoderFactory;
    private VideoDecoderFactory decoderFactory;
    private int videoHwAcceleration;
    private String uniqueID;

    public int getAudioScenario() { return audioScenario; }
    public void setAudioScenario(int audioScenario) { this.audioScenario = audioScenario; }
    public int getAudioAecType() { return audioAecType; }
    public void setAudioAecType(int audioAecType) { this.audioAecType = audioAecType; }
    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public EglBase.Context getEglSharedContext() { return eglSharedContext; }
    public void setEglSharedContext(EglBase.Context eglSharedContext) { this.eglSharedContext = eglSharedContext; }
    public boolean isEnableH264HighProfile() { return enableH264HighProfile; }
    public VideoEncoderFactory getEncoderFactory() { return encoderFactory; }
    public void setEncoderFactory(VideoEncoderFactory encoderFactory) { this.encoderFactory = encoderFactory; }
    public VideoDecoderFactory getDecoderFactory() { return decoderFactory; }
    public void setDecoderFactory(VideoDecoderFactory decoderFactory) { this.decoderFactory = decoderFactory; }
    public int getVideoHwAcceleration() { return videoHwAcceleration; }
    public void setVideoHwAcceleration(int videoHwAcceleration) { this.videoHwAcceleration = videoHwAcceleration; }
    public String getUniqueID() { return uniqueID; }
    public void setUniqueID(String uniqueID) { this.uniqueID = uniqueID; }
}
