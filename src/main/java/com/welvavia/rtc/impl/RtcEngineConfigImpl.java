/*
 * Collects engine start-up settings as plain fields that native code reads through the annotated
 * getters, while Java callers fill them in with public setters. Enumerated options are stored as
 * raw ints, so each nested enum exposes getValue() to produce the number to pass, and the int
 * constants supply the audio source, stream and mode choices. The constructor sets the audio and
 * log defaults, while strings, factories and the EGL context stay null until set. No setter checks
 * its argument, so any int, including one outside its enum, is stored and handed on unchanged.
 */
package com.welvavia.rtc.impl;

import video.pano.EglBase;
import video.pano.VideoDecoderFactory;
import video.pano.VideoEncoderFactory;
import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

public class RtcEngineConfigImpl {

    /**
     * Log verbosity levels, each with an explicit number that getValue() returns, so
     * setLogLevel(RTCLogLevel.DEBUG.getValue()) stores 5. Keeping the number in a field rather
     * than using ordinal() keeps the stored value fixed if constants are reordered.
     */
    public enum RTCLogLevel {
        FATAL(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        VERBOS(4),
        DEBUG(5);
        private final int value;

        RTCLogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Audio device layer choices; the constructor stores kPlatformDefaultAudio, value 0, in
     * audioLayer.
     */
    public enum RTCAudioLayer {
        kPlatformDefaultAudio(0),
        kAndroidOpenSLAudio(1),
        kAndroidJavaAudio(2),
        kAndroidJavaInputAndOpenSLESOutputAudio(3),
        kAndroidAAudioAudio(4),
        kAndroidJavaInputAndAAudioOutputAudio(5);
        private final int value;

        RTCAudioLayer(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // ===================== ENUM for audio compat config =====================
    public enum RTCAudioAecType {
        /**
         * Echo cancellation modes; kAudioAecDefault (1) is the constructor's default for
         * audioAecType.
         */
        kAudioAecOff(0),
        kAudioAecDefault(1),
        kAudioAecSoftware(2),
        kAudioAecBuiltIn(3);
        private final int value;

        RTCAudioAecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static final int AUDIO_NO_COMPAT = -1;

    public enum RTCAudioSoftwareAecType {
        kAudioSoftwareAecOff(0),
        kAudioSoftwareAecDefault(1),
        kAudioSoftwareAEC3(2),
        kAudioSoftwareAEC(3),
        kAudioSoftwareAECM(4);
        private final int value;

        RTCAudioSoftwareAecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Gain control modes; the constructor picks kAudioAgcDefault (1).
     */
    public enum RTCAudioAgcType {
        kAudioAgcOff(0),
        kAudioAgcDefault(1),
        kAudioAgcSoft(2),
        kAudioAgcBuiltIn(3),
        kAudioAgcSoftWithBuiltIn(4);
        private final int value;

        RTCAudioAgcType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Noise suppression modes, paired with RTCAudioNsLevel for strength; the constructor picks
     * kAudioNsDefault (1) and kAudioNsLvlDefault (0).
     */
    public enum RTCAudioNsType {
        kAudioNsOff(0),
        kAudioNsDefault(1),
        kAudioNsSoft(2),
        kAudioNsBuiltIn(3),
        kAudioNsSoftWithBuiltIn(4);
        private final int value;

        RTCAudioNsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCAudioNsLevel {
        kAudioNsLvlDefault(0),
        kAudioNsLvlLow(1),
        kAudioNsLvlMid(2),
        kAudioNsLvlHigh(3),
        kAudioNsLvlVeryHigh(4);
        private final int value;

        RTCAudioNsLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Capture sources for setAudioSource, numbered like Android's MediaRecorder.AudioSource
     * constants of the same names; the constructor chooses AUDIO_SOURCE_VOICE_COMMUNICATION (7).
     */
    public static final int AUDIO_SOURCE_DEFAULT = 0;
    public static final int AUDIO_SOURCE_MIC = 1;
    public static final int AUDIO_SOURCE_VOICE_UPLINK = 2;
    public static final int AUDIO_SOURCE_VOICE_DOWNLINK = 3;
    public static final int AUDIO_SOURCE_VOICE_CALL = 4;
    public static final int AUDIO_SOURCE_CAMCORDER = 5;
    public static final int AUDIO_SOURCE_VOICE_RECOGNITION = 6;
    public static final int AUDIO_SOURCE_VOICE_COMMUNICATION = 7;
    public static final int AUDIO_SOURCE_REMOTE_SUBMIX = 8;
    public static final int AUDIO_SOURCE_UNPROCESSED = 9;

    /**
     * Playback stream types for setAudioStreamType, numbered like Android's AudioManager STREAM_*
     * constants. The numbers skip 6 and 7, so they cannot be treated as a dense range. The default
     * is STREAM_VOICE_CALL (0).
     */
    public static final int STREAM_VOICE_CALL = 0;
    public static final int STREAM_SYSTEM = 1;
    public static final int STREAM_RING = 2;
    public static final int STREAM_MUSIC = 3;
    public static final int STREAM_ALARM = 4;
    public static final int STREAM_NOTIFICATION = 5;
    public static final int STREAM_DTMF = 8;

    /**
     * Audio modes for setAudioModeType, numbered like AudioManager's MODE_* constants. The value 2
     * has no constant here, and the default is AUDIO_MODE_IN_COMMUNICATION (3).
     */
    public static final int AUDIO_MODE_NORMAL = 0;
    public static final int AUDIO_MODE_RINGTONE = 1;
    public static final int AUDIO_MODE_IN_COMMUNICATION = 3;

    /**
     * Identity and connection strings. The constructor does not set them, so they start null and
     * their getters return null until the matching setter runs.
     */
    private String appId;
    private String token;
    private String msToken;
    private String serverURI;
    private boolean enableH264HighProfile;

    private int logLevel;           // RTCLogLevel
    private String logPath;
    private int audioLayer;         // RTCAudioLayer
    /**
     * No enum or constants describe this value; it starts at 0 and is passed through as set.
     */
    private int audioScenario;
    private int audioModeType;      // AUDIO_MODE_*
    private int audioSource;  // AUDIO_SOURCE_*
    private int audioStreamType;         // STREAM_*
    private int audioAecType;       // RTCAudioAecType
    private int audioAgcType;       // RTCAudioAgcType
    private int audioNsType;        // RTCAudioNsType
    private int audioNsLevel;       // RTCAudioNsLevel
    /**
     * Starts at 0 in the constructor, and no named values for it are defined in this class.
     */
    private int videoHwAcceleration;
    /**
     * Null unless setEglSharedContext is called; the field holds the caller's object by reference.
     */
    private EglBase.Context eglSharedContext;

    /**
     * STUN server address and credentials, null until set. They are independent fields, so setting
     * only the URI leaves the username and password null.
     */
    private String stunServerURI;
    private String stunServerUsername;
    private String stunServerPassword;

    // Customized factories
    private VideoDecoderFactory decoderFactory;
    private VideoEncoderFactory encoderFactory;

    /**
     * Gives every int option a default, so a config passed on without any setters still has
     * defined audio and log settings. The defaults are layer 0, AEC, AGC and NS type 1, NS level
     * 0, source 7, stream 0, mode 3, log level INFO (3), and scenario and hardware acceleration 0.
     */
    public RtcEngineConfigImpl() {
        this.videoHwAcceleration = 0;
        this.audioScenario = 0;
        this.audioLayer = RTCAudioLayer.kPlatformDefaultAudio.getValue();
        this.audioAecType = RTCAudioAecType.kAudioAecDefault.getValue();
        this.audioAgcType = RTCAudioAgcType.kAudioAgcDefault.getValue();
        this.audioNsType = RTCAudioNsType.kAudioNsDefault.getValue();
        this.audioNsLevel = RTCAudioNsLevel.kAudioNsLvlDefault.getValue();
        this.audioSource = AUDIO_SOURCE_VOICE_COMMUNICATION;
        this.audioStreamType = STREAM_VOICE_CALL;
        this.audioModeType = AUDIO_MODE_IN_COMMUNICATION;
        this.logLevel = RTCLogLevel.INFO.getValue();
    }

    @CalledByNative
    @Keep
    public String getAppId() {
        return appId;
    }

    @CalledByNative
    @Keep
    public int getAudioAecType() {
        return audioAecType;
    }

    @CalledByNative
    @Keep
    public int getAudioAgcType() {
        return audioAgcType;
    }

    @CalledByNative
    @Keep
    public int getAudioLayer() {
        return audioLayer;
    }

    @CalledByNative
    @Keep
    public int getAudioModeType() {
        return audioModeType;
    }

    @CalledByNative
    @Keep
    public int getAudioNsLevel() {
        return audioNsLevel;
    }

    @CalledByNative
    @Keep
    public int getAudioNsType() {
        return audioNsType;
    }

    @CalledByNative
    @Keep
    public int getAudioScenario() {
        return audioScenario;
    }

    @CalledByNative
    @Keep
    public int getAudioSource() {
        return audioSource;
    }

    @CalledByNative
    @Keep
    public int getAudioStreamType() {
        return audioStreamType;
    }

    @CalledByNative
    @Keep
    public VideoDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    @CalledByNative
    @Keep
    public EglBase.Context getEglSharedContext() {
        return eglSharedContext;
    }

    @CalledByNative
    @Keep
    public VideoEncoderFactory getEncoderFactory() {
        return encoderFactory;
    }

    @CalledByNative
    @Keep
    public int getLogLevel() {
        return logLevel;
    }

    public String getLogPath() {
        return logPath;
    }

    @CalledByNative
    @Keep
    public String getMsToken() {
        return msToken;
    }

    @CalledByNative
    @Keep
    public String getServerURI() {
        return serverURI;
    }

    @CalledByNative
    @Keep
    public String getStunServerPassword() {
        return stunServerPassword;
    }

    @CalledByNative
    @Keep
    public String getStunServerURI() {
        return stunServerURI;
    }

    @CalledByNative
    @Keep
    public String getStunServerUsername() {
        return stunServerUsername;
    }

    @CalledByNative
    @Keep
    public String getToken() {
        return token;
    }

    @CalledByNative
    @Keep
    public int getVideoHwAcceleration() {
        return videoHwAcceleration;
    }

    @CalledByNative
    @Keep
    public boolean isEnableH264HighProfile() {
        return enableH264HighProfile;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Takes the int from RTCAudioAecType.getValue(); for example, kAudioAecBuiltIn stores 3.
     * Values outside the enum are stored as well.
     */
    public void setAudioAecType(int audioAecType) {
        this.audioAecType = audioAecType;
    }

    public void setAudioAgcType(int audioAgcType) {
        this.audioAgcType = audioAgcType;
    }

    public void setAudioLayer(int audioLayer) {
        this.audioLayer = audioLayer;
    }

    public void setAudioModeType(int audioModeType) {
        this.audioModeType = audioModeType;
    }

    public void setAudioNsLevel(int audioNsLevel) {
        this.audioNsLevel = audioNsLevel;
    }

    public void setAudioNsType(int audioNsType) {
        this.audioNsType = audioNsType;
    }

    public void setAudioScenario(int audioScenario) {
        this.audioScenario = audioScenario;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    /**
     * Sets custom video decoder factory.
     * @param decoderFactory see {@link video.pano.VideoDecoderFactory}.
     */
    public void setDecoderFactory(VideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    /**
     * Sets the shared egl context used by the engine.
     * @param eglContext see {@link video.pano.EglBase.Context}
     */
    public void setEglSharedContext(EglBase.Context eglContext) {
        this.eglSharedContext = eglContext;
    }

    /**
     * The field starts false because the constructor leaves it unset.
     */
    public void setEnableH264HighProfile(boolean enableH264HP) {
        enableH264HighProfile = enableH264HP;
    }

    /**
     * Sets custom video encoder factory.
     * @param encoderFactory see {@link video.pano.VideoEncoderFactory}
     */
    public void setEncoderFactory(VideoEncoderFactory encoderFactory) {
        this.encoderFactory = encoderFactory;
    }

    /**
     * Expects an RTCLogLevel number from 0 (FATAL) to 5 (DEBUG); the default is INFO (3).
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setMsToken(String msToken) {
        this.msToken = msToken;
    }

    public void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }

    public void setStunServerPassword(String stunServerPassword) {
        this.stunServerPassword = stunServerPassword;
    }

    public void setStunServerURI(String stunServerURI) {
        this.stunServerURI = stunServerURI;
    }

    public void setStunServerUsername(String stunServerUsername) {
        this.stunServerUsername = stunServerUsername;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stored as given, with no range check; 0 is the constructor's default.
     */
    public void setVideoHwAcceleration(int videoHwAcceleration) {
        this.videoHwAcceleration = videoHwAcceleration;
    }
}
