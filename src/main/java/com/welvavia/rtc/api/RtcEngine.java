/*
 * Public entry point of the real-time engine: a static singleton backed by RtcEngineImpl, plus an
 * abstract API for channels, audio, video, screen sharing, devices, whiteboards, media processors
 * and feedback. create must succeed before getInstance is used, and destroy releases the instance
 * so that a later create builds a new one. Most operations return a QResult, while results that
 * arrive later are delivered through RtcEngineCallback.
 */
package com.welvavia.rtc.api;

import android.content.Context;

import com.welvavia.rtc.api.Constants.AudioEqualizationMode;
import com.welvavia.rtc.api.Constants.AudioReverbMode;
import com.welvavia.rtc.api.Constants.DeviceRating;
import com.welvavia.rtc.api.Constants.FeedbackType;
import com.welvavia.rtc.api.Constants.MediaProcessorType;
import com.welvavia.rtc.api.Constants.PanoOptionType;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.VideoFrameRateType;
import com.welvavia.rtc.api.Constants.VideoProfileType;
import com.welvavia.rtc.impl.RtcEngineImpl;

import java.util.List;

import video.pano.rtc.base.util.SystemPermissionUtils;

public abstract class RtcEngine {

    private static RtcEngineImpl mInstance;

    /**
     * Delegates to SystemPermissionUtils with the given context and returns its list unchanged; no
     * engine instance is needed.
     */
    public static List<String> checkPermission(Context context) {
        return SystemPermissionUtils.checkPermission(context);
    }

    /**
     * Returns null when the config has no context or the native libraries fail to load. An
     * existing instance is reused, so the constructor sees only the first config, while initialize
     * receives each new one. If initialize fails, destroy tears down the singleton, including one
     * built by an earlier successful call.
     */
    public static RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config.context == null
                || !RtcEngineImpl.initNativeLibs()) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new RtcEngineImpl(config);
        }
        if(mInstance.initialize(config) != QResult.OK){
            destroy();
            return null;
        }
        return mInstance;
    }

    /**
     * Safe to call repeatedly or before create; it does nothing when no instance exists.
     */
    public static void destroy() {
        if(mInstance != null){
            mInstance.doDestroy();
            mInstance = null;
        }
    }

    /**
     * Throws IllegalStateException before a successful create and after destroy.
     */
    public static RtcEngine getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("You must init before calling this method!");
        }
        return mInstance;
    }

    public abstract long getNativeHandle();

    public abstract String getSdkVersion();

    public abstract int getPlayoutLevel();

    public abstract int getRecordingLevel();

    public abstract QResult setLocalVideoRender(IVideoRender render);

    /**
     * Renders are bound per remote uid, so camera video and screen sharing from the same user each
     * need their own render.
     */
    public abstract QResult setRemoteVideoRender(long uid, IVideoRender render);

    public abstract QResult setRemoteScreenRender(long uid, IVideoRender render);

    public abstract QResult setOption(PanoOptionType option, Object value);

    public abstract QResult setDeviceBoundOption(String deviceId, PanoOptionType option, Object value);

    public abstract QResult setParameters(String parameters);

    public abstract QResult setFaceBeautify(boolean enabled);

    public abstract QResult setFaceBeautifyIntensity(float intensity);

    public abstract QResult setVideoFrameRate(VideoFrameRateType fpsType);

    /** Joins a channel
       @param token token used to join the channel
       @param channelId identifier of the channel to join
       @param uid uid of the user joining the channel.*/
    public abstract QResult joinChannel(String token, String channelId, long uid, RtcChannelConfig config);
    /** Leaves a channel with join granted */
    public abstract QResult leaveChannel();

    /** Start capturing the audio information and encoding for transmission */
    public abstract QResult startAudio();
    /** Stop capturing the audio information and encoding for transmission */
    public abstract QResult stopAudio();
    /** Mutes the local audio */
    public abstract QResult muteAudio();
    /** Unmutes the local audio */
    public abstract QResult unmuteAudio();
    /** Stop/Resume receiving the audio stream sent by a specified remote user */
    public abstract QResult subscribeAudio(long remoteUid);
    /**
     * Counterpart of subscribeAudio for the same remote uid.
     */
    public abstract QResult unsubscribeAudio(long remoteUid);

    public abstract QResult sendAudioControlMessage(byte[] msg);
    public abstract RtcExternalAudioPlayer getExternalAudioPlayer();
    public abstract RtcExternalAudioRecorder getExternalAudioRecorder();
    public abstract RtcAudioMixingMgr getAudioMixingMgr();

    public abstract QResult setAudioEqualization(AudioEqualizationMode mode);
    public abstract QResult setAudioReverb(AudioReverbMode mode);
    /** Enables/Disables ear monitoring */
    public abstract QResult setAudioEarMonitoring(boolean enable);
    public abstract QResult setAudioIndication(RtcAudioIndication indicator, int interval);
    public abstract QResult startAudioDump(long limit);
    public abstract QResult stopAudioDump();

    /**
     * Two ways to start the camera: a preset profile plus a front or back camera choice, or a
     * mirror flag with a full RtcVideoConfig.
     */
    public abstract QResult startVideo(VideoProfileType type, boolean frontCamera);
    public abstract QResult startVideo(boolean mirror, RtcVideoConfig config);

    /** Stops video capturing and sending */
    public abstract QResult stopVideo();
    /** Mutes the local video */
    public abstract QResult muteVideo();
    /** Unmutes the local video */
    public abstract QResult unmuteVideo();
    /** Stop/Resume receiving the video stream sent by a specified remote user */
    public abstract QResult subscribeVideo(long remoteUid, VideoProfileType type);
    public abstract QResult unsubscribeVideo(long remoteUid);
    /** Starts/Stops screen sharing */
    public abstract QResult startScreen();
    public abstract QResult stopScreen();
    /**
     * Screen subscription is per uid and separate from video subscription.
     */
    public abstract QResult subscribeScreen(long uid);
    public abstract QResult unsubscribeScreen(long uid);
    /** Start local video preview */
    public abstract QResult startPreview(VideoProfileType type, boolean frontCamera);
    public abstract QResult stopPreview();

    public abstract RtcMessageService getMessageService();
    public abstract RtcNetworkManager getNetworkManager();

    public abstract RtcVideoStreamManager getVideoStreamManager();

    /**
     * The callback interface declares onVideoSnapshotCompleted, which carries a success flag, the
     * uid and the path.
     */
    public abstract QResult snapshotVideo(String path, long uid, RtcSnapshotVideoOption option);

    public abstract QResult enableUploadAudioDump(boolean enable);
    public abstract QResult enableUploadDebugLogs(boolean enable);

    public abstract QResult setPlayoutDeviceVolume(int volume);
    public abstract QResult setRecordDeviceVolume(int volume);
    public abstract int     getPlayoutDeviceVolume();
    public abstract int     getRecordDeviceVolume();
    public abstract QResult setLoudspeakerStatus(boolean enable);
    public abstract boolean isLoudspeakerOn();
    public abstract QResult setMicrophoneMuteStatus(boolean mute);

    public abstract RtcVideoDeviceManager getVideoDeviceManager();
    public abstract RtcAudioDeviceManager getAudioDeviceManager();
    /**
     * Camera control is looked up per capture device id rather than given as one global manager.
     */
    public abstract RtcCameraManager getCameraManager(String deviceId);
    public abstract QResult switchCamera();

    public abstract RtcWhiteboard getWhiteboard();
    /**
     * Whiteboards are identified by uuid; getWhiteboard takes no id, and switchWhiteboard selects
     * among uuids.
     */
    public abstract RtcWhiteboard getWhiteboardById(String uuid);
    public abstract QResult switchWhiteboard(String uuid);

    /**
     * The processor and config are untyped Objects; processorType determines what they must be.
     */
    public abstract QResult setMediaProcessor(MediaProcessorType processorType, Object processor, Object config);
    public abstract QResult setDeviceBoundMediaProcessor(String deviceId, MediaProcessorType processorType, Object processor, Object config);

    public abstract PanoAnnotationManager getAnnotationMgr();

    public abstract DeviceRating queryDeviceRating();

    public abstract QResult setMediaStatsObserver(RtcMediaStatsObserver mediaStatsObserver);

    public abstract RtcRemoteController getRemoteController();

    public abstract QResult sendFeedback(FeedbackInfo info);

    /**
     * Plain data holder passed to sendFeedback. Unset fields keep Java defaults, meaning null
     * strings and uploadLogs false.
     */
    public static final class FeedbackInfo {
        public FeedbackType type;
        public String description;
        public String contact;
        public boolean uploadLogs;
        public String productName;
        public String extraInfo;
    }
}
