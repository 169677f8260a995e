/*
 * Wraps a native real-time communication engine, reached through JNI, behind the public RtcEngine
 * API. It holds the native handle and passes it to the sub-managers for audio, video streams,
 * devices, filters, messages, remote control and whiteboards. The constructor loads stored
 * settings, picks a cache directory, builds the Android config (texture context and hardware codec
 * factories) and creates the native engine. After that, initialize binds the app id and callback,
 * joinChannel and the media start and stop calls follow, and doDestroy tears everything down.
 * Native events return through this same object, are converted from integer codes to enums, and
 * reach the app only when a callback is set. The API calls and these event handlers share the
 * joined flag, the Wi-Fi lock, the current camera facing and the remote screen render.
 */
package com.welvavia.rtc.impl;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewParent;

import com.welvavia.coco.impl.GlobalRef;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.Constants.AudioAecType;
import com.welvavia.rtc.api.Constants.AudioAutoGainControlOption;
import com.welvavia.rtc.api.Constants.AudioEqualizationMode;
import com.welvavia.rtc.api.Constants.AudioMixingState;
import com.welvavia.rtc.api.Constants.AudioNoiseSuppressionLevelOption;
import com.welvavia.rtc.api.Constants.AudioPreProcessModeOption;
import com.welvavia.rtc.api.Constants.AudioReverbMode;
import com.welvavia.rtc.api.Constants.AudioVoiceChangerOption;
import com.welvavia.rtc.api.Constants.DeviceRating;
import com.welvavia.rtc.api.Constants.FailoverState;
import com.welvavia.rtc.api.Constants.MediaProcessorType;
import com.welvavia.rtc.api.Constants.PanoOptionType;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.UserLeaveReason;
import com.welvavia.rtc.api.Constants.VideoFrameRateType;
import com.welvavia.rtc.api.Constants.VideoHwAccelerationType;
import com.welvavia.rtc.api.Constants.VideoProfileType;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.IVideoRender.ScalingRatio;
import com.welvavia.rtc.api.IVideoRender.ScalingType;
import com.welvavia.rtc.api.PanoAnnotationManager;
import com.welvavia.rtc.api.RemoteControlView;
import com.welvavia.rtc.api.RtcAudioDeviceManager;
import com.welvavia.rtc.api.RtcAudioExProcessor;
import com.welvavia.rtc.api.RtcAudioIndication;
import com.welvavia.rtc.api.RtcAudioMixingMgr;
import com.welvavia.rtc.api.RtcCameraManager;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcExternalAudioPlayer;
import com.welvavia.rtc.api.RtcExternalAudioRecorder;
import com.welvavia.rtc.api.RtcMediaStatsObserver;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.RtcNetworkManager;
import com.welvavia.rtc.api.RtcRemoteController;
import com.welvavia.rtc.api.RtcSnapshotVideoOption;
import com.welvavia.rtc.api.RtcVideoConfig;
import com.welvavia.rtc.api.RtcVideoDeviceManager;
import com.welvavia.rtc.api.RtcVideoStreamManager;
import com.welvavia.rtc.api.RtcVideoTextureFilter;
import com.welvavia.rtc.api.RtcVideoTextureFilterConfig;
import com.welvavia.rtc.api.RtcView;
import com.welvavia.rtc.api.RtcWhiteboard;
import com.welvavia.rtc.api.model.BuiltinTransformParams;
import com.welvavia.rtc.api.model.FaceBeautifyParams;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.welvavia.rtc.api.model.RtcAudioProfile;
import com.welvavia.rtc.api.model.VideoBrightnessParams;
import com.welvavia.rtc.impl.RtcEngineConfigImpl.RTCAudioAecType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import video.pano.DefaultVideoDecoderFactory;
import video.pano.DefaultVideoEncoderFactory;
import video.pano.EglBase;
import video.pano.VideoSink;
import video.pano.rtc.audio.AudioDeviceManager;
import video.pano.rtc.base.thread.ThreadUtils;
import video.pano.rtc.base.util.DeviceUuid;
import video.pano.rtc.base.util.NetworkChangeObserver;
import video.pano.rtc.base.util.NetworkChangeReceiver;
import video.pano.rtc.base.util.NetworkUtils;
import video.pano.rtc.base.util.NetworkUtils.NetworkType;
import video.pano.rtc.base.util.SystemPermissionUtils;
import video.pano.rtc.impl.EglSharedContextHelper;
import video.pano.rtc.impl.GestureHandler;
import video.pano.rtc.impl.PLogger;
import video.pano.rtc.impl.RtcAndroidConfig;
import video.pano.rtc.impl.screen.PanoScreenCaptureAssistantActivity;
import video.pano.rtc.impl.screen.ScreenPermissionCallback;
import video.pano.rtc.video.VideoHwHelper;

/**
 * One instance receives events from the native engine, the audio device manager, network
 * broadcasts, audio level reports and the screen-capture permission activity. The native
 * declarations at the end take the engine handle as their first argument, except the static ones.
 */
public class RtcEngineImpl extends RtcEngine
        implements RtcEngineCallbackImpl, AudioDeviceManager.AudioManagerEvents, NetworkChangeObserver,
                   RtcAudioIndication, ScreenPermissionCallback {
    private static final String TAG = "[pano]";

    /**
     * Shared by all instances in the process. Once a load succeeds it stays true; a failed load
     * leaves it false, so a later initNativeLibs call tries again.
     */
    private static boolean sNativeInited = false;
    /**
     * Handle of the native engine. It is 0 until doInitialize creates the engine and 0 again after
     * doDestroy. Every native call uses it, and each sub-manager receives the value that was
     * current when that manager was constructed.
     */
    private long mNativeHandle;
    private RtcAudioDeviceMgrImpl mAudioDeviceMgr;
    private RtcAudioMixingMgrImpl mAudioMixingMgr;
    private RtcNetworkMgrImpl mNetworkMgr;
    private RtcVideoStreamMgrImpl mVideoStreamMgr;
    private RtcVideoDeviceMgrImpl mVideoDeviceMgr;
    private RtcMessageServiceImpl mRtcMessageService;
    private RtcRemoteControllerImpl mRtcRemoteControllerImpl;
    private RtcVideoFilterMgrImpl mRtcVideoFilterMgrImpl;
    private ExternalAudioRecorderImpl mExAudioRecorder;
    private ExternalAudioPlayerImpl mExAudioPlayer;
    private RtcWhiteboardImpl mWhiteboard;
    /**
     * Whiteboards keyed by id. It holds "default" when the native side supports whiteboards, and
     * switchWhiteboard adds one entry for each new id. leaveChannel and doDestroy loop over it, so
     * every board created is closed or destroyed along with the others.
     */
    private Map<String, RtcWhiteboardImpl> mWhiteboardMap;
    private PanoAnnotationMgrImpl mAnnotationMgr;
    private RtcEngineCallback mCallback;
    /**
     * Final, so the handler registered with native in doInitialize is the same one detached in
     * doDestroy. setMediaStatsObserver only swaps the app observer held inside it.
     */
    private final RtcMediaStatsHandler mStatsHandler = new RtcMediaStatsHandler();
    /**
     * Reused across joins. Each joinChannel overwrites the token, user name, 1v1 mode, service
     * flags and subscribe-all setting before the native join reads them.
     */
    private final RtcChannelConfigImpl mChannelConfig = new RtcChannelConfigImpl();
    /**
     * Set true only by onChannelJoinConfirm when the result is OK, and cleared by both leave
     * paths. joinChannel returns InvalidState while it is set.
     */
    private boolean mChannelJoined = false;
    /**
     * Absolute path ending in "/mango/" after setupDefaultCachePath succeeds, or null when the
     * directory could not be created; setupWhiteboard reads it.
     */
    private String mCachePath = "";
    /**
     * Held while joined so Wi-Fi runs in high-performance mode. It is acquired in
     * onChannelJoinConfirm and released on each leave path and in doDestroy.
     */
    private final WifiManager.WifiLock mWifiLock;
    /**
     * A single proxy shared by setRemoteScreenRender and subscribeScreen. unsubscribeScreen sets
     * it to null, so a render must be set again before the next subscription.
     */
    private ProxyVideoRender mRemoteScreenRender;
    /**
     * Lets getCameraManager return the same manager for a device id; doDestroy clears it.
     */
    private HashMap<String, RtcCameraManagerImpl> mRtcCameraManagerMap = new HashMap<>();
    /**
     * Snapshot of the external audio player's enable state, taken at a successful join. It chooses
     * the playout mode passed to the audio device manager, and it decides whether later AudioMode
     * updates reach that manager.
     */
    private boolean mExAudioPlayerEnableStatus = false;
    private AudioAecType mUserAudioAecType = AudioAecType.Default;
    /**
     * Audio scenario from the engine config, passed into both the Android config and the native
     * init.
     */
    private int mAudioScenario = 0;
    /**
     * The hardware codec request as configured, before any checks. getVideoHwAccelerationType
     * narrows it to what the stored settings allow and the device supports.
     */
    private VideoHwAccelerationType mUserVideoHwAcceleration = VideoHwAccelerationType.None;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * Android audio mode used for playout. It is loaded from preferences, replaced by engine
     * settings updates, and passed as the playout mode at join unless the external player is
     * enabled.
     */
    private int mAudioMode = AudioManager.MODE_IN_COMMUNICATION;
    private long mLocalUserId = 0;
    private long mRemoteScreenUserId = 0;
    /**
     * Last known camera facing. startVideo sets it on success, switchCamera derives it from the
     * native device position and flips it after a successful switch, and the config-based
     * startVideo overload reuses it.
     */
    private boolean mLocalFrontCamera = true;
    /**
     * Only the exact string "false" has an effect: it turns hardware encoding off (the next field
     * does the same for decoding) even when the user config asked for it. Any other value,
     * including empty or null, leaves the request as it is.
     */
    private String mVideoHwEncoder;
    private String mVideoHwDecoder;
    private boolean mVideoEnableTexture;
    private String mSdkVersion = "";
    /**
     * Scaling ratio toggled by double-taps on the remote screen view; every gesture handler
     * created in subscribeScreen reads and writes it.
     */
    private ScalingRatio mPredefinedRatio = ScalingRatio.SCALE_RATIO_FIT;
    /**
     * App indicator that onUserAudioLevel forwards to. The native side is given this engine as the
     * indicator, not this object.
     */
    private RtcAudioIndication mAudioIndicator;

    /**
     * The steps run in an order later ones depend on. Logging starts first, stored settings load
     * before the hardware codec choice is computed, and the cache path is set before doInitialize
     * builds the default whiteboard that reads it. The native library must already be loaded,
     * because nativeGetSdkVersion is a JNI call and is made here.
     */
    public RtcEngineImpl(RtcEngineConfig config) throws Exception {
        final Context context = config.context.getApplicationContext();
        mNativeHandle = 0L;
        PLogger.initLogger(context);
        mSdkVersion = nativeGetSdkVersion();
        SystemPermissionUtils.checkSelfPermission(context);

        GlobalRef.init(context);

        video.pano.rtc.impl.GlobalRef.init(context);

        loadEngineSettings();

        mUserAudioAecType = config.audioAecType;
        mAudioScenario = config.audioScenario;
        // videoCodecHwAcceleration set to true overrides videoHwAccelerationType and requests both
        // encode and decode; initialize applies the same rule.
        if (config.videoCodecHwAcceleration) {
            mUserVideoHwAcceleration = VideoHwAccelerationType.Both;
        } else {
            mUserVideoHwAcceleration = config.videoHwAcceleration;
        }
        mVideoEnableTexture = config.videoEnableTexture;

        setupDefaultCachePath(context);

        RtcAndroidConfig androidConfig = getRtcAndroidConfig();
        doInitialize(context, androidConfig);

        // The lock is only created here; onChannelJoinConfirm acquires it.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "PanoRtcWifiLock");

        // Passes the OS release, model, manufacturer and board to the static native side;
        // joinChannel logs the same build fields.
        setAndroidInfo(Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, Build.BOARD);
    }

    /**
     * The converters below share one pattern: a linear scan of the enum's values for a matching
     * getValue, with a fixed default when nothing matches, so an unknown native code never throws.
     * Here the default is Inactive.
     */
    private Constants.AudioDeviceState ToAudioDeviceState(int value) {
        Constants.AudioDeviceState result = Constants.AudioDeviceState.Inactive;
        for (Constants.AudioDeviceState actionState : Constants.AudioDeviceState.values()) {
            if (actionState.getValue() == value) {
                result = actionState;
                break;
            }
        }
        return result;
    }

    /**
     * A code that matches no constant becomes AudioDeviceType.Unknown.
     */
    private Constants.AudioDeviceType ToAudioDeviceType(int value) {
        Constants.AudioDeviceType result = Constants.AudioDeviceType.Unknown;
        for (Constants.AudioDeviceType actionType : Constants.AudioDeviceType.values()) {
            if (actionType.getValue() == value) {
                result = actionType;
                break;
            }
        }
        return result;
    }

    /**
     * Package-visible so other classes here can use it; an unmatched rating becomes Unavailable.
     */
    static Constants.DeviceRating ToDeviceRating(int value) {
        Constants.DeviceRating result = Constants.DeviceRating.Unavailable;
        for (Constants.DeviceRating deviceRating: Constants.DeviceRating.values()) {
            if (deviceRating.getValue() == value) {
                result = deviceRating;
                break;
            }
        }
        return result;
    }

    /**
     * Package-visible; an unmatched subscribe code falls back to Success.
     */
    static Constants.MediaSubscribeResult ToMediaSubscribeResult(int value) {
        Constants.MediaSubscribeResult result = Constants.MediaSubscribeResult.Success;
        for (Constants.MediaSubscribeResult actionType : Constants.MediaSubscribeResult.values()) {
            if (actionType.getValue() == value) {
                result = actionType;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched capture state becomes Unknown.
     */
    static Constants.VideoCaptureState ToVideoCaptureState(int value) {
        Constants.VideoCaptureState result = Constants.VideoCaptureState.Unknown;
        for (Constants.VideoCaptureState actionState : Constants.VideoCaptureState.values()) {
            if (actionState.getValue() == value) {
                result = actionState;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched device state becomes Removed.
     */
    private Constants.VideoDeviceState ToVideoDeviceState(int value) {
        Constants.VideoDeviceState result = Constants.VideoDeviceState.Removed;
        for (Constants.VideoDeviceState actionState : Constants.VideoDeviceState.values()) {
            if (actionState.getValue() == value) {
                result = actionState;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched device type becomes Unknown.
     */
    private Constants.VideoDeviceType ToVideoDeviceType(int value) {
        Constants.VideoDeviceType result = Constants.VideoDeviceType.Unknown;
        for (Constants.VideoDeviceType actionType : Constants.VideoDeviceType.values()) {
            if (actionType.getValue() == value) {
                result = actionType;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched profile code becomes HD720P, which onUserVideoStart then reports as the remote
     * user's profile.
     */
    static Constants.VideoProfileType ToVideoProfileType(int value) {
        Constants.VideoProfileType result = Constants.VideoProfileType.HD720P;
        for (Constants.VideoProfileType videoProfileType: Constants.VideoProfileType.values()) {
            if (videoProfileType.getValue() == value) {
                result = videoProfileType;
                break;
            }
        }
        return result;
    }

    /**
     * Creates the native engine, hands its handle to the stats handler and the course page
     * factory, then builds each sub-manager with it. The whiteboard and annotation manager exist
     * only when native reports whiteboard support, so getWhiteboard and getAnnotationMgr can
     * return null. The map is created in every case, so loops over it stay valid. The filter
     * manager is built before the video stream manager because the stream manager takes it as an
     * argument.
     */
    private void doInitialize(Context context, RtcAndroidConfig androidConfig) {

        mNativeHandle = createRtcEngine(context, androidConfig);

        setMediaStatsObserver(mNativeHandle, mStatsHandler);

        PanoCoursePageFactory.setNativeHandle(mNativeHandle);

        mWhiteboardMap = new HashMap<>();
        if (RtcEngineImpl.nativeWhiteboardSupported()) {
            mWhiteboard = new RtcWhiteboardImpl(mNativeHandle, "default");
            setupWhiteboard(mWhiteboard);
            mWhiteboardMap.put("default", mWhiteboard);
            mAnnotationMgr = new PanoAnnotationMgrImpl(mNativeHandle);
        }

        mAudioMixingMgr = new RtcAudioMixingMgrImpl(mNativeHandle);
        mNetworkMgr = new RtcNetworkMgrImpl(mNativeHandle);
        mExAudioRecorder = new ExternalAudioRecorderImpl(mNativeHandle);
        mExAudioPlayer = new ExternalAudioPlayerImpl(mNativeHandle);
        mAudioDeviceMgr = new RtcAudioDeviceMgrImpl(mNativeHandle);
        // The filter manager receives the EGL shared context, which is null unless texture mode
        // was enabled.
        mRtcVideoFilterMgrImpl = new RtcVideoFilterMgrImpl(androidConfig.getEglSharedContext());
        mVideoStreamMgr = new RtcVideoStreamMgrImpl(mNativeHandle, mRtcVideoFilterMgrImpl);
        mVideoDeviceMgr = new RtcVideoDeviceMgrImpl(mNativeHandle);
        mRtcMessageService = new RtcMessageServiceImpl(mNativeHandle);
        mRtcRemoteControllerImpl = new RtcRemoteControllerImpl(mNativeHandle);

        // Registered after the handle exists, because network changes go to notifyNetworkChanged
        // with mNativeHandle.
        setupNetworkChangeReceiver(context);
    }

    /**
     * Runs the native join with the shared channel config; mChannelJoined is not set here but
     * later, in onChannelJoinConfirm. On OK it starts the audio device manager and makes sure
     * stream 0 has an entry. On any other result it calls onChannelJoinConfirm directly, so a
     * synchronous failure gets the same cleanup and app notification as an asynchronous one.
     */
    private QResult doJoinChannel(String channelId, long localUserId) {
        int ret = joinChannel(mNativeHandle, channelId, localUserId, mChannelConfig);
        QResult result = QResult.valueOf(ret);
        if (result == QResult.OK) {
            if (mAudioDeviceMgr != null) {
                // Read at join time only; changes to the player's enable state made afterwards are
                // not seen until the next join.
                mExAudioPlayerEnableStatus = mExAudioPlayer.getEnableStatus();
                // playout mode -1 while the external audio player is enabled
                int playoutMode = mExAudioPlayerEnableStatus ? -1 : mAudioMode;
                mAudioDeviceMgr.start(0, playoutMode);
            }

            // the local video stream uses id 0
            RtcVideoStreamMgrImpl.StreamInfo streamInfo = mVideoStreamMgr.getStream(Constants.kDefaultVideoStreamId);
            // An existing entry for stream 0 is kept as it is; only a missing one is created, with
            // its streamId set.
            if (streamInfo == null) {
                streamInfo = new RtcVideoStreamMgrImpl.StreamInfo();

                streamInfo.streamId = Constants.kDefaultVideoStreamId;
                mVideoStreamMgr.addStream(Constants.kDefaultVideoStreamId, streamInfo);
            }
        } else {
            onChannelJoinConfirm(ret);
        }
        return result;
    }

    /**
     * Walks the Camera2 ids in list order and returns the first whose LENS_FACING matches: front
     * when bfront is true, back otherwise. Cameras with no facing value or another facing are
     * skipped. Returns "" when nothing matches, when the camera service is unavailable, or when a
     * lookup throws; the exception is only logged.
     */
    private String getCameraId(boolean bfront) {
        String cameraId = "";

        CameraManager manager = (CameraManager) video.pano.rtc.impl.GlobalRef.applicationContext.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            try {
                for (String id : manager.getCameraIdList()) {
                    CameraCharacteristics cc = manager.getCameraCharacteristics(id);
                    // A boxed Integer. The null check must come first, because the == comparisons
                    // against int constants unbox it and would throw on null.
                    Integer facing = cc.get(CameraCharacteristics.LENS_FACING);
                    if (facing == null) {
                        continue;
                    }

                    if ((facing == CameraCharacteristics.LENS_FACING_FRONT && bfront)
                        || (facing == CameraCharacteristics.LENS_FACING_BACK && !bfront)) {
                        cameraId = id;
                        break;
                    }
                }

            } catch (Exception ex) {
                PLogger.e(TAG, "getCameraId error: " + ex.getMessage());
            }
        }

        return cameraId;
    }

    /**
     * Builds a fresh config from the current fields each time. The constructor, initialize and
     * onUpdateEngineSettings call it, so changes to audio, texture or hardware fields take effect
     * only through one of those paths. The EGL shared context is set only in texture mode;
     * otherwise both codec factories receive null.
     */
    private RtcAndroidConfig getRtcAndroidConfig() {
        RtcAndroidConfig androidConfig = new RtcAndroidConfig();
        androidConfig.setAudioScenario(mAudioScenario);
        androidConfig.setAudioAecType(mUserAudioAecType.getValue());
        androidConfig.setContext(video.pano.rtc.impl.GlobalRef.applicationContext);
        EglBase.Context eglContext = null;
        if (mVideoEnableTexture) {
            eglContext = EglSharedContextHelper.getEglSharedContext();
        }
        androidConfig.setEglSharedContext(eglContext);

        // The effective type after settings overrides and device checks, not the raw request. For
        // example, a request for Both on a device without an H264 hardware encoder yields
        // DecodeOnly, so only a decoder factory is installed.
        VideoHwAccelerationType hwAcceleration = getVideoHwAccelerationType();

        boolean bHwEnc = (hwAcceleration == VideoHwAccelerationType.EncodeOnly)
                || (hwAcceleration == VideoHwAccelerationType.Both);
        boolean bHwDec = (hwAcceleration == VideoHwAccelerationType.DecodeOnly)
                || (hwAcceleration == VideoHwAccelerationType.Both);

        if (bHwEnc) {
            DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglContext,
                    false, androidConfig.isEnableH264HighProfile());
            androidConfig.setEncoderFactory(encoderFactory);
        }

        if (bHwDec) {
            DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglContext);
            androidConfig.setDecoderFactory(decoderFactory);
        }

        androidConfig.setVideoHwAcceleration(hwAcceleration.getValue());

        // The unique id comes from the DeviceUuid helper, using the application context.
        androidConfig.setUniqueID(DeviceUuid.getDeviceID(video.pano.rtc.impl.GlobalRef.applicationContext));

        return androidConfig;
    }

    /**
     * Narrows the user request in two steps. First the stored settings: an encoder or decoder
     * setting of "false" drops that side. Then device support: a side stays on only if
     * VideoHwHelper reports an H264 hardware codec for it. Examples: Both with decoder setting
     * "false" and both codecs present gives EncodeOnly; EncodeOnly with empty settings and an
     * encoder present gives EncodeOnly; Both on a device with neither codec gives None.
     */
    private VideoHwAccelerationType getVideoHwAccelerationType() {
        boolean bHwEnc = (mUserVideoHwAcceleration == VideoHwAccelerationType.EncodeOnly)
                || (mUserVideoHwAcceleration == VideoHwAccelerationType.Both);
        boolean bHwDec = (mUserVideoHwAcceleration == VideoHwAccelerationType.DecodeOnly)
                || (mUserVideoHwAcceleration == VideoHwAccelerationType.Both);
        if (mVideoHwEncoder != null && mVideoHwEncoder.equals("false")) {
            bHwEnc = false;
        }
        if (mVideoHwDecoder != null && mVideoHwDecoder.equals("false")) {
            bHwDec = false;
        }

        boolean useHwEnc = bHwEnc && VideoHwHelper.hasH264HwEncoder();
        boolean useHwDec = bHwDec && VideoHwHelper.hasH264HwDecoder();
        VideoHwAccelerationType hwAcceleration;
        if (useHwEnc && useHwDec) {
            hwAcceleration = VideoHwAccelerationType.Both;
        } else if (useHwEnc) {
            hwAcceleration = VideoHwAccelerationType.EncodeOnly;
        } else if (useHwDec) {
            hwAcceleration = VideoHwAccelerationType.DecodeOnly;
        } else {
            hwAcceleration = VideoHwAccelerationType.None;
        }
        return hwAcceleration;
    }

    /**
     * Loads the library at most once per process after a success. A failure returns false and
     * leaves the flag false, so a later call retries. Must succeed before any engine is
     * constructed, since the constructor calls native methods.
     */
    public static boolean initNativeLibs() {
        if (!sNativeInited) {
            sNativeInited = loadNativeLibrary();
        }
        return sNativeInited;
    }

    /**
     * Reads the private "panortc-settings" preferences. Missing keys give MODE_IN_COMMUNICATION
     * and empty strings, and empty strings leave the hardware codec requests unchanged.
     */
    private void loadEngineSettings() {
        SharedPreferences pref = video.pano.rtc.impl.GlobalRef.applicationContext.getSharedPreferences("panortc-settings", Context.MODE_PRIVATE);
        mAudioMode = pref.getInt("AudioMode", AudioManager.MODE_IN_COMMUNICATION);
        mVideoHwEncoder = pref.getString("VideoHwEncoder", "");
        mVideoHwDecoder = pref.getString("VideoHwDecoder", "");
    }

    /**
     * Only UnsatisfiedLinkError is caught; it is printed and reported as false.
     */
    private static boolean loadNativeLibrary() {
        boolean ret = true;
        try {
            System.loadLibrary("panortc");
        } catch (UnsatisfiedLinkError e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Releases only while the lock is held, because releasing an unheld Wi-Fi lock throws.
     * Repeated leaves and doDestroy can therefore all call this; any exception from release is
     * logged, not rethrown.
     */
    private void releaseWifiLock() {
        if (mWifiLock.isHeld()) {
            try {
                mWifiLock.release();
            } catch (Exception ex) {
                PLogger.e(TAG, "releaseWifiLock error: " + ex.getMessage());
            }
        }
    }

    /**
     * Uses the external cache dir when it exists and WRITE_EXTERNAL_STORAGE is granted, otherwise
     * the internal cache dir. It appends "/mango/" and creates only that last level with mkdir;
     * for example, "/x/cache" becomes "/x/cache/mango/". If that directory neither exists nor can
     * be created, mCachePath becomes null and whiteboards get no file cache path.
     */
    private void setupDefaultCachePath(Context context) {
        File parent = context.getExternalCacheDir();
        if (parent == null ||
                PackageManager.PERMISSION_GRANTED != context.getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            parent = context.getCacheDir();
        }
        mCachePath = parent.getAbsolutePath();
        if (mCachePath != null) {
            mCachePath += "/mango/";
            File path = new File(mCachePath);
            boolean ret = path.exists();
            if (!ret) {
                ret = path.mkdir();
            }
            if (!ret) {
                PLogger.nw(TAG, "RtcEngine.setupDefaultCachePath mkdir failed");
                mCachePath = null;
            }
        } else {
            PLogger.nw(TAG, "RtcEngine.setupDefaultCachePath get path failed");
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts with this engine as observer, so each change
     * reaches onNetworkChanged and then native. doDestroy unregisters the receiver through the
     * application context, which is also the context the constructor path passes in here.
     */
    private void setupNetworkChangeReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.setPriority(100);
        mNetworkChangeReceiver = new NetworkChangeReceiver(context);
        mNetworkChangeReceiver.setNetworkChangeObserver(this);
        context.registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    /**
     * Logs and continues without a cache path instead of failing when setupDefaultCachePath left
     * it null.
     */
    private void setupWhiteboard(RtcWhiteboardImpl whiteboard) {
        if (mCachePath != null) {
            PLogger.i(TAG, "cache path " + mCachePath);
            whiteboard.setFileCachePath(mCachePath);
        } else {
            PLogger.nw(TAG, "RtcEngine.setupWhiteboard cache path is null");
        }
    }

    /**
     * An unmatched leave reason becomes Normal.
     */
    static UserLeaveReason toUserLeaveReason(int value) {
        UserLeaveReason result = UserLeaveReason.Normal;
        for (UserLeaveReason reason : UserLeaveReason.values()) {
            if (reason.getValue() == value) {
                result = reason;
                break;
            }
        }

        return result;
    }

    /**
     * Tears down in dependency order. While the handle is still valid, the stats observer is
     * detached and every whiteboard is destroyed. Then the native engine is destroyed and the
     * handle is zeroed both here and in the course page factory. Java-side renders, the audio
     * device manager, the filter manager, the network receiver, the Wi-Fi lock and the stats
     * handler are released after that. Most managers become null, so no other method may be called
     * afterwards.
     */
    public void doDestroy() {
        setMediaStatsObserver(mNativeHandle, null);
        for (RtcWhiteboardImpl whiteboard : mWhiteboardMap.values()) {
            whiteboard.destroy();
        }

        mWhiteboardMap.clear();
        // Cached camera managers were built with the old handle, so they are dropped together with
        // the engine.
        mRtcCameraManagerMap.clear();

        destroyRtcEngine(mNativeHandle);

        PanoCoursePageFactory.setNativeHandle(0L);

        mNativeHandle = 0L;

        mVideoStreamMgr.removeAllLocalProxyRenders();
        mVideoStreamMgr.removeAllRemoteProxyRenders();
        mAudioDeviceMgr.releaseDeviceManager();

        mWhiteboard = null;
        mAudioMixingMgr = null;
        mNetworkMgr = null;
        mExAudioRecorder = null;
        mExAudioPlayer = null;
        mAudioDeviceMgr = null;
        mVideoStreamMgr = null;
        if (mRtcVideoFilterMgrImpl != null) {
            mRtcVideoFilterMgrImpl.release();
            mRtcVideoFilterMgrImpl = null;
        }
        mVideoDeviceMgr = null;
        mRtcMessageService = null;

        if (mNetworkChangeReceiver != null) {
            video.pano.rtc.impl.GlobalRef.applicationContext.unregisterReceiver(mNetworkChangeReceiver);
        }

        releaseWifiLock();

        // Stopped last; its native registration was removed at the start of this method.
        mStatsHandler.stop();
    }

    /**
     * Goes through setOption; this option has no case there, so its default branch sends the
     * Boolean to the native bool setter.
     */
    @Override
    public QResult enableUploadAudioDump(boolean enable) {
        return setOption(PanoOptionType.EnableUploadAudioDump, enable);
    }

    @Override
    public QResult enableUploadDebugLogs(boolean enable) {
        return setOption(PanoOptionType.EnableUploadDebugLogs, enable);
    }

    @Override
    public PanoAnnotationManager getAnnotationMgr() {
        return mAnnotationMgr;
    }

    @Override
    public RtcAudioDeviceManager getAudioDeviceManager() {
        return mAudioDeviceMgr;
    }

    @Override
    public RtcAudioMixingMgr getAudioMixingMgr() {
        return mAudioMixingMgr;
    }

    /**
     * Creates one manager per device id on first request, using the current handle, and returns
     * the cached one on later calls.
     */
    @Override
    public RtcCameraManager getCameraManager(String deviceId) {
        RtcCameraManagerImpl rtccameraMgr = mRtcCameraManagerMap.get(deviceId);
        if (rtccameraMgr == null) {
            rtccameraMgr = new RtcCameraManagerImpl(mNativeHandle, deviceId);
            mRtcCameraManagerMap.put(deviceId, rtccameraMgr);
        }
        return rtccameraMgr;
    }

    @Override
    public RtcExternalAudioPlayer getExternalAudioPlayer() {
        return mExAudioPlayer;
    }

    @Override
    public RtcExternalAudioRecorder getExternalAudioRecorder() {
        return mExAudioRecorder;
    }

    @Override
    public RtcMessageService getMessageService() {
        return mRtcMessageService;
    }

    @Override
    public long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    public RtcNetworkManager getNetworkManager() {
        return mNetworkMgr;
    }

    /**
     * These audio accessors delegate to the audio device manager without a null check, so they
     * rely on the engine not having been destroyed.
     */
    @Override
    public int getPlayoutDeviceVolume() {
        return mAudioDeviceMgr.getPlayoutDeviceVolume();
    }

    @Override
    public int getPlayoutLevel() {
        return mAudioDeviceMgr.getPlayoutLevel();
    }

    @Override
    public int getRecordDeviceVolume() {
        return mAudioDeviceMgr.getRecordDeviceVolume();
    }

    @Override
    public int getRecordingLevel() {
        return mAudioDeviceMgr.getRecordingLevel();
    }

    @Override
    public RtcRemoteController getRemoteController() {
        return mRtcRemoteControllerImpl;
    }

    @Override
    public String getSdkVersion() {
        return mSdkVersion;
    }

    @Override
    public RtcVideoDeviceManager getVideoDeviceManager() {
        return mVideoDeviceMgr;
    }

    @Override
    public RtcVideoStreamManager getVideoStreamManager() {
        return mVideoStreamMgr;
    }

    @Override
    public RtcWhiteboard getWhiteboard() {
        return mWhiteboard;
    }

    @Override
    public RtcWhiteboard getWhiteboardById(String whiteboardId) {
        // Returns null for ids never passed to switchWhiteboard, and also for "default" when
        // native has no whiteboard support.
        return mWhiteboardMap.get(whiteboardId);
    }

    /**
     * Reconfigures an engine that already exists. If the audio scenario, AEC type, effective
     * hardware request or texture mode differ from the current fields, the Android config is
     * rebuilt and pushed to native first. For example, when the constructor ran with texture off
     * and this config turns it on, the rebuilt config carries the EGL shared context. It then
     * refreshes the network type, builds the native config and starts the native engine with this
     * object as its callback.
     */
    public QResult initialize(RtcEngineConfig config) {
        VideoHwAccelerationType hwAccelerationType = config.videoHwAcceleration;
        if (config.videoCodecHwAcceleration) {
            hwAccelerationType = VideoHwAccelerationType.Both;
        }
        if (config.audioScenario != mAudioScenario
            || config.audioAecType != mUserAudioAecType
            || hwAccelerationType != mUserVideoHwAcceleration
            || mVideoEnableTexture != config.videoEnableTexture) {

            mAudioScenario = config.audioScenario;
            mUserAudioAecType = config.audioAecType;
            mUserVideoHwAcceleration = hwAccelerationType;
            mVideoEnableTexture = config.videoEnableTexture;

            RtcAndroidConfig androidConfig = getRtcAndroidConfig();
            PLogger.ni(TAG, "RtcEngine.initialize, updateAndroidConfig");
            updateAndroidConfig(mNativeHandle, androidConfig);
        }

        updateNetworkType(NetworkUtils.getConnectivityStatus(video.pano.rtc.impl.GlobalRef.applicationContext).getValue());

        RtcEngineConfigImpl rtcConfig = new RtcEngineConfigImpl();
        rtcConfig.setAppId(config.appId);
        rtcConfig.setServerURI(config.server);
        // Passes the effective type (settings and device checked), not the raw request stored
        // above.
        rtcConfig.setVideoHwAcceleration(getVideoHwAccelerationType().getValue());
        // The AEC value goes through toRTCAudioAecType, so only Off and Software map to their own
        // native values and every other type becomes the default.
        rtcConfig.setAudioAecType(toRTCAudioAecType(mUserAudioAecType).getValue());
        rtcConfig.setAudioScenario(config.audioScenario);

        // Stored before the native init so that events reach the app from that point on; each
        // initialize call replaces it.
        mCallback = config.callback;
        int ret = initRtcEngine(mNativeHandle, rtcConfig, this);
        return QResult.valueOf(ret);
    }

    @Override
    public boolean isLoudspeakerOn() {
        return mAudioDeviceMgr.isLoudspeakerOn();
    }

    /**
     * Checks run in an order that decides the result. An empty or null token or channel id gives
     * InvalidArgs, and a user name containing '/' or '\' gives InvalidArgs. Only after those does
     * an existing join give InvalidState. After logging the device build, it copies the config
     * into the shared channel config, refreshes the network type and starts the join.
     */
    @Override
    public QResult joinChannel(String token, String channelId, long localUserId, RtcChannelConfig channelConfig) {
        // The logger is re-initialized with the application context on every join.
        PLogger.initLogger(video.pano.rtc.impl.GlobalRef.applicationContext);

        if (token == null || token.isEmpty() || channelId == null || channelId.isEmpty()) {
            PLogger.e(TAG, "RtcEngine.joinChannel, token/channelId is empty");
            return QResult.InvalidArgs;
        }

        // The trimmed id is what is logged and sent to native.
        String roomId = channelId.trim();

        // A null user name is allowed and copied through as null.
        if (channelConfig.userName != null &&
                (channelConfig.userName.contains("/") || channelConfig.userName.contains("\\"))) {
            PLogger.e(TAG, "RtcEngine.joinChannel, invalid userName: " + channelConfig.userName);
            return QResult.InvalidArgs;
        }

        if (mChannelJoined) {
            PLogger.e(TAG, "RtcEngine.joinChannel, InvalidState, channelId: " + roomId);
            return QResult.InvalidState;
        }

        PLogger.i(TAG, "joinChannel, manu=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", product=" + Build.PRODUCT +
                ", board=" + Build.BOARD + ", sdkver=" + Build.VERSION.SDK_INT + ", relver=" + Build.VERSION.RELEASE);

        // Recorded here; the native join receives the id directly as an argument.
        mLocalUserId = localUserId;

        mChannelConfig.setToken(token);
        mChannelConfig.setUserName(channelConfig.userName);
        mChannelConfig.setMode_1v1(channelConfig.mode_1v1);
        mChannelConfig.setServiceFlags(channelConfig.serviceFlags);
        mChannelConfig.setSubscribeAudioAll(channelConfig.subscribeAudioAll);

        // Refreshes the static native network type just before joining.
        updateNetworkType(NetworkUtils.getConnectivityStatus(video.pano.rtc.impl.GlobalRef.applicationContext).getValue());

        return doJoinChannel(roomId, localUserId);
    }

    /**
     * Closes every whiteboard before the native leave, then clears the video streams, stops the
     * audio device manager, drops the joined flag and releases the Wi-Fi lock. This Java-side
     * reset happens whatever native returns, and the native result is returned unchanged. The null
     * checks let it run after the managers were released.
     */
    @Override
    public QResult leaveChannel() {
        for (RtcWhiteboardImpl whiteboard : mWhiteboardMap.values()) {
            whiteboard.close();
        }

        int ret = leaveChannel(mNativeHandle);

        if (mVideoStreamMgr != null) {
            mVideoStreamMgr.clearForLeave();
        }

        if (mAudioDeviceMgr != null) {
            mAudioDeviceMgr.stop();
        }

        mChannelJoined = false;
        releaseWifiLock();
        return QResult.valueOf(ret);
    }

    @Override
    public QResult muteAudio() {
        int ret = muteAudio(mNativeHandle);
        return QResult.valueOf(ret);
    }

    /**
     * Stream 0's mute state is updated only when native reports OK; unmuteVideo updates it
     * whatever the result.
     */
    @Override
    public QResult muteVideo() {
        int ret = muteVideo(mNativeHandle);
        QResult result = QResult.valueOf(ret);
        if (result == QResult.OK) {
            mVideoStreamMgr.onLocalVideoStreamMuteState(Constants.kDefaultVideoStreamId, true);
        }
        return result;
    }

    @Override
    public void onActiveSpeakerListUpdated(long[] speakerIds) {
        if (mCallback != null) {
            mCallback.onActiveSpeakerListUpdated(speakerIds);
        }
    }

    /**
     * Empty: changes in the selected audio device are not passed on from here.
     */
    @Override
    public void onAudioDeviceChanged(int selectedDevice, Set<Integer> availableDevices) {
    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, int deviceType, int state) {
        if (mCallback != null) {
            mCallback.onAudioDeviceStateChanged(deviceId, ToAudioDeviceType(deviceType), ToAudioDeviceState(state));
        }
    }

    /**
     * Native state 0 is reported as Started and any other value as Finished. Nothing happens once
     * the mixing manager has been released.
     */
    @Override
    public void onAudioMixingStateChanged(long taskId, int state) {
        PLogger.i(TAG, "RtcEngine.onAudioMixingStateChanged, taskId=" + taskId + " state=" + state);
        if (mAudioMixingMgr != null) {
            AudioMixingState innerState = AudioMixingState.Started;
            if (state != 0) {
                innerState = AudioMixingState.Finished;
            }
            mAudioMixingMgr.onAudioMixingStateChanged(taskId, innerState);
        }
    }

    @Override
    public void onAudioStartResult(int ret) {
        if (mCallback != null) {
            mCallback.onAudioStartResult(QResult.valueOf(ret));
        }
    }

    @Override
    public void onChannelCountDown(long remain) {
        PLogger.i(TAG, "RtcEngine.onChannelCountDown: remain=" + remain);
        if (mCallback != null) {
            mCallback.onChannelCountDown(remain);
        }
    }

    /**
     * Maps 0 to Reconnecting, 1 to Success and any other value to Failed. The video stream manager
     * is told before the app. Both calls happen only when an app callback is set.
     */
    @Override
    public void onChannelFailover(int state) {
        PLogger.i(TAG, "RtcEngine.onChannelFailover, state=" + state);
        if (mCallback != null) {
            FailoverState innerState;
            switch (state) {
                case 0:
                    innerState = FailoverState.Reconnecting;
                    break;
                case 1:
                    innerState = FailoverState.Success;
                    break;
                default:
                    innerState = FailoverState.Failed;
                    break;
            }
            mVideoStreamMgr.notifyChannelFailover(innerState);
            mCallback.onChannelFailover(innerState);
        }
    }

    /**
     * The single handler for join outcomes; doJoinChannel also calls it directly on a synchronous
     * failure. OK sets the joined flag and takes the Wi-Fi lock if it is not already held; acquire
     * errors are only logged. Any other result issues a native leave and stops the audio device
     * manager started at join. The app receives the result whenever a callback is set.
     */
    @Override
    public void onChannelJoinConfirm(int ret) {
        final QResult result = QResult.valueOf(ret);
        PLogger.i(TAG, "RtcEngine.onChannelJoinConfirm: result=" + ret + ", joined=" + mChannelJoined);
        mChannelJoined = (result == QResult.OK);
        if (mChannelJoined) {
            try {
                if (!mWifiLock.isHeld()) {
                    mWifiLock.acquire();
                }
            } catch (Exception ex) {
                PLogger.ne(TAG, "onChannelJoinConfirm, Error getting WIFI Lock: " + ex.getMessage());
            }
        } else {
            leaveChannel(mNativeHandle);
            if (mAudioDeviceMgr != null) {
                mAudioDeviceMgr.stop();
            }
        }
        if (mCallback != null) {
            mCallback.onChannelJoinConfirm(result);
        }
    }

    /**
     * Handles a leave reported by native: it issues the native leave, clears the joined flag and
     * video streams, and releases the Wi-Fi lock before telling the app. Unlike leaveChannel, it
     * neither closes whiteboards nor stops the audio device manager.
     */
    @Override
    public void onChannelLeaveIndication(int ret) {
        final QResult result = QResult.valueOf(ret);
        PLogger.i(TAG, "RtcEngine.onChannelLeaveIndication: result=" + ret + ", joined=" + mChannelJoined);
        leaveChannel(mNativeHandle);
        mChannelJoined = false;

        if (mVideoStreamMgr != null) {
            mVideoStreamMgr.clearForLeave();
        }
        releaseWifiLock();
        if (mCallback != null) {
            mCallback.onChannelLeaveIndication(result);
        }
    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
        if (mCallback != null) {
            mCallback.onFirstAudioDataReceived(uid);
        }
    }

    @Override
    public void onFirstScreenDataReceived(long uid) {
        if (mCallback != null) {
            mCallback.onFirstScreenDataReceived(uid);
        }
    }

    @Override
    public void onFirstScreenFrameRendered(long uid) {
        if (mCallback != null) {
            mCallback.onFirstScreenFrameRendered(uid);
        }
    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
        if (mCallback != null) {
            mCallback.onFirstVideoDataReceived(uid);
        }
    }

    @Override
    public void onFirstVideoFrameRendered(long uid) {
        if (mCallback != null) {
            mCallback.onFirstVideoFrameRendered(uid);
        }
    }

    /**
     * Empty: messages arriving through this path are dropped.
     */
    @Override
    public void onMessage(long userId, byte[] data) {
    }

    /**
     * Called by the network receiver; passes the numeric network type to the native engine.
     */
    @Override
    public void onNetworkChanged(NetworkType type) {
        notifyNetworkChanged(mNativeHandle, type.getValue());
    }

    @Override
    public void onNetworkQuality(long userId, int quality) {
        if (mCallback != null) {
            mCallback.onNetworkQuality(userId, RtcNetworkMgrImpl.ToQualityRating(quality));
        }
    }

    /**
     * Result of the permission activity started by startScreen. Success starts native screen
     * capture, whose outcome arrives later in onScreenStartResult; a refusal is reported to the
     * app as AuthFailed.
     */
    @Override
    public void onScreenPermissionRequest(boolean bSuccess) {
        if (bSuccess) {
            startScreen(mNativeHandle);
        } else {
            if (mCallback != null) {
                mCallback.onScreenStartResult(QResult.AuthFailed);
            }
        }
    }

    @Override
    public void onScreenStartResult(int ret) {
        if (mCallback != null) {
            mCallback.onScreenStartResult(QResult.valueOf(ret));
        }
    }

    /**
     * Applies a JSON settings object sent by native. AudioMode, when present and different, is
     * stored and applied to the audio device manager on the UI thread, unless the external player
     * was enabled at join. The hardware encoder and decoder overrides are reset to empty before
     * being read, so an object without those keys lifts an earlier "false". A parse error is only
     * logged, and applyConfig still rebuilds the Android config from the fields as they stand.
     */
    @Override
    public void onUpdateEngineSettings(String settings, boolean applyConfig) {
        PLogger.ni(TAG,"PanoMeeting.onUpdateEngineSettings");
        try {
            final JSONObject obj = new JSONObject(settings);
            // Example: with the current mode MODE_IN_COMMUNICATION, {"AudioMode":0} sets
            // mAudioMode to 0 and, without the external player, posts setAudioMode(0) to the UI
            // thread.
            if (obj.has("AudioMode")) {
                int audioMode = obj.getInt("AudioMode");
                if (audioMode != mAudioMode) {
                    mAudioMode = audioMode;
                    if (!mExAudioPlayerEnableStatus) {
                        // The lambda reads mAudioDeviceMgr when it runs on the UI thread, not at
                        // the moment it is posted.
                        ThreadUtils.runOnUiThread(() -> {
                            mAudioDeviceMgr.setAudioMode(audioMode);
                        });
                    }
                }
            }

            // The reset comes after the JSON text is parsed and AudioMode is read, so malformed
            // JSON or a bad AudioMode value leaves the previous overrides in place.
            mVideoHwEncoder = "";
            mVideoHwDecoder = "";
            if (obj.has("VideoHwEncoder")) {
                mVideoHwEncoder = obj.getString("VideoHwEncoder");
            }
            if (obj.has("VideoHwDecoder")) {
                mVideoHwDecoder = obj.getString("VideoHwDecoder");
            }

        } catch (JSONException e) {
            PLogger.ne(TAG, "PanoMeeting.onUpdateEngineSettings, e=" + e.toString());
        }

        // Only applyConfig sends new hardware choices to native here; otherwise the new overrides
        // wait for the next config rebuild, in initialize or a later update.
        if (applyConfig) {
            PLogger.ni(TAG,"PanoMeeting.onUpdateEngineSettings, updateAndroidConfig");
            RtcAndroidConfig androidConfig = getRtcAndroidConfig();
            updateAndroidConfig(mNativeHandle, androidConfig);
        }
    }

    @Override
    public void onUserAudioControlMessageReceived(long userId, byte[] data) {
        if (mCallback != null) {
            mCallback.onUserAudioControlMessageReceived(userId, data);
        }
    }

    /**
     * Reaches the app only through the indicator stored by setAudioIndication, never through
     * mCallback.
     */
    @Override
    public void onUserAudioLevel(RtcAudioLevel level) {
        if (mAudioIndicator != null) {
            mAudioIndicator.onUserAudioLevel(level);
        }
    }

    @Override
    public void onUserAudioMute(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioMute(userId);
        }
    }

    @Override
    public void onUserAudioStart(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioStart(userId);
        }
    }

    @Override
    public void onUserAudioStop(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioStop(userId);
        }
    }

    @Override
    public void onUserAudioSubscribe(long userId, int result) {
        if (mCallback != null) {
            mCallback.onUserAudioSubscribe(userId, ToMediaSubscribeResult(result));
        }
    }

    @Override
    public void onUserAudioUnmute(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioUnmute(userId);
        }
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        if (mCallback != null) {
            mCallback.onUserJoinIndication(userId, userName);
        }
    }

    @Override
    public void onUserLeaveIndication(long userId, int reason) {
        if (mCallback != null) {
            mCallback.onUserLeaveIndication(userId, toUserLeaveReason(reason));
        }
    }

    @Override
    public void onUserScreenMute(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenMute(userId);
        }
    }

    /**
     * Goes to the remote controller rather than the app callback, and is not conditioned on a
     * callback being set.
     */
    @Override
    public void onUserScreenResolutionChanged(long userId, int width, int height) {
        mRtcRemoteControllerImpl.onUserScreenResolutionChanged(userId, width, height);
    }

    @Override
    public void onUserScreenStart(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenStart(userId);
        }
    }

    @Override
    public void onUserScreenStop(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenStop(userId);
        }
    }

    @Override
    public void onUserScreenSubscribe(long userId, int result) {
        if (mCallback != null) {
            mCallback.onUserScreenSubscribe(userId, ToMediaSubscribeResult(result));
        }
    }

    @Override
    public void onUserScreenUnmute(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenUnmute(userId);
        }
    }

    @Override
    public void onUserVideoMute(long userId) {
        if (mCallback != null) {
            mCallback.onUserVideoMute(userId);
        }
    }

    /**
     * The native profile code is converted with HD720P as the fallback.
     */
    @Override
    public void onUserVideoStart(long userId, int type) {
        if (mCallback != null) {
            VideoProfileType profileType = ToVideoProfileType(type);
            mCallback.onUserVideoStart(userId, profileType);
        }
    }

    @Override
    public void onUserVideoStop(long userId) {
        if (mCallback != null) {
            mCallback.onUserVideoStop(userId);
        }
    }

    @Override
    public void onUserVideoSubscribe(long userId, int result) {
        if (mCallback != null) {
            mCallback.onUserVideoSubscribe(userId, ToMediaSubscribeResult(result));
        }
    }

    @Override
    public void onUserVideoUnmute(long userId) {
        if (mCallback != null) {
            mCallback.onUserVideoUnmute(userId);
        }
    }

    @Override
    public void onVideoCaptureStateChanged(String deviceId, int state) {
        if (mCallback != null) {
            mCallback.onVideoCaptureStateChanged(deviceId, ToVideoCaptureState(state));
        }
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, int deviceType, int state) {
        if (mCallback != null) {
            mCallback.onVideoDeviceStateChanged(deviceId, ToVideoDeviceType(deviceType), ToVideoDeviceState(state));
        }
    }

    @Override
    public void onVideoSnapshotCompleted(boolean success, long userId, String path) {
        PLogger.i(TAG, "RtcEngine.onVideoSnapshotCompleted, succeed=" + success + " userId=" + userId + " filename=" + path);
        if (mCallback != null) {
            mCallback.onVideoSnapshotCompleted(success, userId, path);
        }
    }

    @Override
    public void onVideoStartResult(int ret) {
        if (mCallback != null) {
            mCallback.onVideoStartResult(QResult.valueOf(ret));
        }
    }

    @Override
    public void onWhiteboardAvailable() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardAvailable");
        if (mCallback != null) {
            mCallback.onWhiteboardAvailable();
        }
    }

    @Override
    public void onWhiteboardStart() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStart");
        if (mCallback != null) {
            mCallback.onWhiteboardStart();
        }
    }

    @Override
    public void onWhiteboardStop() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStop");
        if (mCallback != null) {
            mCallback.onWhiteboardStop();
        }
    }

    @Override
    public void onWhiteboardUnavailable() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardUnavailable");
        if (mCallback != null) {
            mCallback.onWhiteboardUnavailable();
        }
    }

    /**
     * Converts the native rating; unknown codes become Unavailable.
     */
    @Override
    public DeviceRating queryDeviceRating() {
        int ret = queryDeviceRating(mNativeHandle);
        return ToDeviceRating(ret);
    }

    @Override
    public QResult sendAudioControlMessage(byte [] data) {
        int ret = sendAudioControlMessage(mNativeHandle, data);
        return QResult.valueOf(ret);
    }

    /**
     * Flattens the feedback object into separate native arguments; feedbackInfo and its type must
     * be non-null.
     */
    @Override
    public QResult sendFeedback(FeedbackInfo feedbackInfo) {
        int ret = sendFeedback(mNativeHandle, feedbackInfo.type.getValue(), feedbackInfo.productName,
                feedbackInfo.description, feedbackInfo.contact, feedbackInfo.extraInfo, feedbackInfo.uploadLogs);
        return QResult.valueOf(ret);
    }

    @Override
    public QResult setAudioEarMonitoring(boolean enable) {
        return setOption(PanoOptionType.EnableAudioEarMonitoring, enable);
    }

    @Override
    public QResult setAudioEqualization(AudioEqualizationMode eqMode) {
        int eqModeValue = eqMode.getValue();
        int ret = setAudioEqualization(mNativeHandle, eqModeValue);
        return QResult.valueOf(ret);
    }

    /**
     * The interval is in milliseconds (the native parameter is intervalInMs) and must exceed 10:
     * 10 returns InvalidArgs with nothing changed, while 11 is accepted. Native receives this
     * engine as the indicator, or null to turn reports off. The app indicator is stored afterwards
     * for onUserAudioLevel.
     */
    @Override
    public QResult setAudioIndication(RtcAudioIndication indicator, int interval) {
        if (interval <= 10) {
            return QResult.InvalidArgs;
        }
        int ret = setAudioIndication(mNativeHandle, indicator != null ? this : null, interval);
        mAudioIndicator = indicator;
        return QResult.valueOf(ret);
    }

    @Override
    public QResult setAudioReverb(AudioReverbMode reverbMode) {
        int reverbModeValue = reverbMode.getValue();
        int ret = setAudioReverb(mNativeHandle, reverbModeValue);
        return QResult.valueOf(ret);
    }

    /**
     * Binds a processor to a named capture device instead of stream 0's device. Only
     * LocalVideoFilter is handled. A texture filter with its config installs the filter, and a
     * null processor clears it using the given config or a new default one. Any other type, or a
     * processor of the wrong class, returns InvalidArgs. The trailing false is the counterpart of
     * the true that setMediaProcessor passes.
     */
    @Override
    public QResult setDeviceBoundMediaProcessor(String deviceId, MediaProcessorType mediaProcessorType, Object mediaProcessor, Object mediaProcessorConfig) {
        PLogger.ni(TAG, "setDeviceBoundMediaProcessor, deviceId=" + deviceId + ", type=" + mediaProcessorType + ", processor=" + mediaProcessor);
        if (deviceId == null || deviceId.isEmpty()) {
            return QResult.InvalidArgs;
        }
        switch (mediaProcessorType) {
            case LocalVideoFilter: {
                if (mediaProcessor instanceof RtcVideoTextureFilter && mediaProcessorConfig instanceof RtcVideoTextureFilterConfig) {
                    RtcVideoTextureFilter filter = (RtcVideoTextureFilter) mediaProcessor;
                    RtcVideoTextureFilterConfig config = (RtcVideoTextureFilterConfig) mediaProcessorConfig;
                    return mRtcVideoFilterMgrImpl.setLocalVideoFilter(filter, config, deviceId, false);
                } else if (mediaProcessor == null) {
                    RtcVideoTextureFilterConfig config = (mediaProcessorConfig instanceof RtcVideoTextureFilterConfig)
                            ? (RtcVideoTextureFilterConfig) mediaProcessorConfig
                            : new RtcVideoTextureFilterConfig();
                    return mRtcVideoFilterMgrImpl.setLocalVideoFilter(null, config, deviceId, false);
                }
            }
            break;
        }

        return QResult.InvalidArgs;
    }

    /**
     * Covers the same four video options as setOption, applied to the named device with false as
     * the last argument. A value of the wrong class breaks out to InvalidArgs; for example,
     * MediaFaceBeautify given VideoBrightnessParams returns InvalidArgs without calling the filter
     * manager. Any other option type is rejected the same way.
     */
    @Override
    public QResult setDeviceBoundOption(String deviceId, PanoOptionType optionType, Object optionValue) {
        if (deviceId == null || deviceId.isEmpty()) {
            return QResult.InvalidArgs;
        }

        switch (optionType) {
            case MediaFaceBeautify: {
                if (optionValue instanceof FaceBeautifyParams) {
                    FaceBeautifyParams params = (FaceBeautifyParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setFaceBeautify(params, deviceId, false);
                }
            }
            break;

            case MediaBuiltinTransform: {
                if (optionValue instanceof BuiltinTransformParams) {
                    BuiltinTransformParams params = (BuiltinTransformParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setBuiltinTransform(params, deviceId, false);
                }
            }
            break;

            case MediaQuadTransform: {
                if (optionValue instanceof QuadTransformParams) {
                    QuadTransformParams params = (QuadTransformParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setQuadTransform(params, deviceId, false);
                }
            }
            break;

            case MediaVideoBrightness: {
                if (optionValue instanceof VideoBrightnessParams) {
                    VideoBrightnessParams params = (VideoBrightnessParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setVideoBrightness(params, deviceId, false);
                }
            }
            break;

            default:
                break;
        }

        return QResult.InvalidArgs;
    }

    /**
     * Acts on stream 0's current capture device, as the intensity setter below also does.
     */
    @Override
    public QResult setFaceBeautify(boolean enable) {
        return mRtcVideoFilterMgrImpl.setFaceBeautifyEnable(enable, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId));
    }

    @Override
    public QResult setFaceBeautifyIntensity(float intensity) {
        return mRtcVideoFilterMgrImpl.updateFaceBeautifyIntensity(intensity, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId));
    }

    @Override
    public QResult setLocalVideoRender(IVideoRender localRender) {
        return mVideoStreamMgr.setLocalVideoRender(Constants.kDefaultVideoStreamId, localRender);
    }

    @Override
    public QResult setLoudspeakerStatus(boolean enabled) {
        return mAudioDeviceMgr.setLoudspeakerStatus(enabled);
    }

    /**
     * The three audio processor types go to native with either an RtcAudioExProcessor or null, and
     * null removes the processor. LocalVideoFilter goes to the filter manager for stream 0's
     * capture device, with true as the last argument. Any other type, or a processor of the wrong
     * class, returns InvalidArgs.
     */
    @Override
    public QResult setMediaProcessor(MediaProcessorType mediaProcessorType, Object mediaProcessor, Object mediaProcessorConfig) {
        PLogger.ni(TAG, "setMediaProcessor, type=" + mediaProcessorType + ", processor=" + mediaProcessor);
        switch (mediaProcessorType) {
            case LocalAudioRecordProcessor:
            case LocalAudioPlayoutProcessor:
            case RemoteAudioPlayoutProcessor: {
                if (mediaProcessor instanceof RtcAudioExProcessor) {
                    return QResult.valueOf(setMediaProcessor(mNativeHandle,
                            mediaProcessorType.getValue(),
                            (RtcAudioExProcessor) mediaProcessor));
                } else if (mediaProcessor == null) {
                    return QResult.valueOf(setMediaProcessor(mNativeHandle,
                            mediaProcessorType.getValue(),
                            null));
                }
            }
            break;

            case LocalVideoFilter: {
                if (mediaProcessor instanceof RtcVideoTextureFilter && mediaProcessorConfig instanceof RtcVideoTextureFilterConfig) {
                    RtcVideoTextureFilter filter = (RtcVideoTextureFilter) mediaProcessor;
                    RtcVideoTextureFilterConfig config = (RtcVideoTextureFilterConfig) mediaProcessorConfig;
                    return mRtcVideoFilterMgrImpl.setLocalVideoFilter(filter, config, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId), true);
                } else if (mediaProcessor == null) {
                    RtcVideoTextureFilterConfig config = (mediaProcessorConfig instanceof RtcVideoTextureFilterConfig) ? (RtcVideoTextureFilterConfig) mediaProcessorConfig : new RtcVideoTextureFilterConfig();
                    return mRtcVideoFilterMgrImpl.setLocalVideoFilter(null, config, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId), true);
                }
            }
            break;
        }

        return QResult.InvalidArgs;
    }

    /**
     * Only swaps the observer inside the stats handler, which stays registered with native from
     * doInitialize to doDestroy, so this always returns OK.
     */
    @Override
    public QResult setMediaStatsObserver(RtcMediaStatsObserver statsObserver) {
        mStatsHandler.setMediaStatsObserver(statsObserver);
        return QResult.OK;
    }

    @Override
    public QResult setMicrophoneMuteStatus(boolean mute) {
        return mAudioDeviceMgr.setMicrophoneMuteStatus(mute);
    }

    /**
     * Each named case checks the value's class and calls the matching native setter; a mismatch
     * breaks out to InvalidArgs. Types without a case fall to the default branch, which accepts
     * any Boolean or Integer and returns NotImplemented for anything else. Examples:
     * EnableUploadDebugLogs with true reaches setBoolOption; AudioBwe with an Integer returns
     * InvalidArgs; an option without a case given a String returns NotImplemented.
     */
    @Override
    public QResult setOption(PanoOptionType optionType, Object optionValue) {
        switch (optionType) {
            case AudioBwe: {
                if (optionValue instanceof Boolean) {
                    boolean enableAudioBwe = (Boolean) optionValue;
                    return QResult.valueOf(setBoolOption(mNativeHandle, PanoOptionType.AudioBwe.getValue(), enableAudioBwe));
                }
            }
            break;

            case AudioStartWithPlayback: {
                if (optionValue instanceof Boolean) {
                    boolean startWithPlayback = (Boolean) optionValue;
                    return QResult.valueOf(setBoolOption(mNativeHandle, PanoOptionType.AudioStartWithPlayback.getValue(), startWithPlayback));
                }
            }
            break;

            case AudioProfile: {
                if (optionValue instanceof RtcAudioProfile) {
                    RtcAudioProfile audioProfile = (RtcAudioProfile)optionValue;
                    // The three profile fields go to native as separate ints.
                    return QResult.valueOf(setAudioProfile(mNativeHandle,
                            audioProfile.sampleRate.getValue(), audioProfile.channel.getValue(), audioProfile.profileQuality.getValue()));
                }
            }
            break;

            case AudioPreProcessMode: {
                if (optionValue instanceof AudioPreProcessModeOption) {
                    AudioPreProcessModeOption processMode = (AudioPreProcessModeOption)optionValue;
                    return QResult.valueOf(setIntOption(mNativeHandle, PanoOptionType.AudioPreProcessMode.getValue(), processMode.getValue()));
                }
            }
            break;

            case AudioNoiseSuppressionLevel: {
                if (optionValue instanceof AudioNoiseSuppressionLevelOption) {
                    AudioNoiseSuppressionLevelOption suppressionLevel = (AudioNoiseSuppressionLevelOption)optionValue;
                    return QResult.valueOf(setIntOption(mNativeHandle, PanoOptionType.AudioNoiseSuppressionLevel.getValue(), suppressionLevel.getValue()));
                }
            }
            break;

            case AudioAutoGainControl: {
                if (optionValue instanceof AudioAutoGainControlOption) {
                    AudioAutoGainControlOption controlOption = (AudioAutoGainControlOption)optionValue;
                    return QResult.valueOf(setIntOption(mNativeHandle, PanoOptionType.AudioAutoGainControl.getValue(), controlOption.getValue()));
                }
            }
            break;

            case MediaVideoBrightness: {
                if (optionValue instanceof VideoBrightnessParams) {
                    VideoBrightnessParams params = (VideoBrightnessParams) optionValue;
                    // The video filter options act on stream 0's capture device with true as the
                    // last argument, the counterpart of setDeviceBoundOption.
                    return mRtcVideoFilterMgrImpl.setVideoBrightness(params, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId), true);
                }
            }
            break;

            case MediaFaceBeautify: {
                if (optionValue instanceof FaceBeautifyParams) {
                    FaceBeautifyParams params = (FaceBeautifyParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setFaceBeautify(params, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId), true);
                }
            }
            break;

            case MediaBuiltinTransform: {
                if (optionValue instanceof BuiltinTransformParams) {
                    BuiltinTransformParams params = (BuiltinTransformParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setBuiltinTransform(params, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId), true);
                }
            }
            break;

            case MediaQuadTransform: {
                if (optionValue instanceof QuadTransformParams) {
                    QuadTransformParams params = (QuadTransformParams) optionValue;
                    return mRtcVideoFilterMgrImpl.setQuadTransform(params, mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId), true);
                }
            }
            break;

            case AudioVoiceChangerMode: {
                if (optionValue instanceof AudioVoiceChangerOption) {
                    AudioVoiceChangerOption voiceChangerOption = (AudioVoiceChangerOption) optionValue;
                    return QResult.valueOf(setIntOption(mNativeHandle, PanoOptionType.AudioVoiceChangerMode.getValue(), voiceChangerOption.getValue()));
                }
            }
            break;

            case ScreenOptimization: {
                if (optionValue instanceof Boolean) {
                    boolean screenOptimization = (Boolean)optionValue;
                    return QResult.valueOf(setBoolOption(mNativeHandle, PanoOptionType.ScreenOptimization.getValue(), screenOptimization));
                }
            }
            break;

            default: {
                if (optionValue instanceof Boolean) {
                    boolean value = (Boolean) optionValue;
                    return QResult.valueOf(setBoolOption(mNativeHandle, optionType.getValue(), value));
                } else if (optionValue instanceof Integer) {
                    int value = (Integer) optionValue;
                    return QResult.valueOf(setIntOption(mNativeHandle, optionType.getValue(), value));
                }
                return QResult.NotImplemented;
            }
        }
        return QResult.InvalidArgs;
    }

    @Override
    public QResult setParameters(String jsonParam) {
        int ret = setParameters(mNativeHandle, jsonParam);
        return QResult.valueOf(ret);
    }

    @Override
    public QResult setPlayoutDeviceVolume(int volume) {
        return mAudioDeviceMgr.setPlayoutDeviceVolume(volume);
    }

    @Override
    public QResult setRecordDeviceVolume(int volume) {
        return mAudioDeviceMgr.setRecordDeviceVolume(volume);
    }

    /**
     * Reuses a single proxy for the remote screen. The first call creates it; later calls remove
     * the touch listener from the previous target before retargeting. Both the new render and the
     * proxy use SCALE_ASPECT_ADJUST, and a null render is accepted and clears the target. Nothing
     * is shown until subscribeScreen passes the proxy to native; the user id is only recorded.
     */
    @Override
    public QResult setRemoteScreenRender(long uid, IVideoRender screenRender) {
        PLogger.i(TAG, "RtcEngine.setRemoteScreenRender, userId=" + uid + ", render=" + screenRender);

        if (mRemoteScreenRender == null) {
            mRemoteScreenRender = mVideoStreamMgr.createProxyRender();
        } else {
            VideoSink sink = mRemoteScreenRender.getTarget();
            if (sink instanceof RtcView) {
                ((RtcView) sink).setRtcTouchListener(null);
            }
        }
        if(screenRender != null){
            screenRender.setScalingType(ScalingType.SCALE_ASPECT_ADJUST);
        }
        mRemoteScreenRender.setTarget(screenRender);
        mRemoteScreenRender.setScalingType(ScalingType.SCALE_ASPECT_ADJUST);
        mRemoteScreenUserId = uid;
        return QResult.OK;
    }

    @Override
    public QResult setRemoteVideoRender(long userId, IVideoRender remoteRender) {
        return mVideoStreamMgr.setRemoteVideoRender(userId, Constants.kDefaultVideoStreamId, remoteRender);
    }

    @Override
    public QResult setVideoFrameRate(VideoFrameRateType frameRateType) {
        int frameRate = frameRateType.getValue();
        int ret = setVideoFrameRate(mNativeHandle, frameRate);
        return QResult.valueOf(ret);
    }

    /**
     * Passes the option's format and mirror flag to native; completion arrives later in
     * onVideoSnapshotCompleted.
     */
    @Override
    public QResult snapshotVideo(String filename, long userId, RtcSnapshotVideoOption snapshotOption) {
        return QResult.valueOf(snapshotVideo(mNativeHandle, filename, userId,
                snapshotOption.format.getValue(), snapshotOption.mirror));
    }

    @Override
    public QResult startAudio() {
        int ret = startAudio(mNativeHandle);
        return QResult.valueOf(ret);
    }

    /**
     * Writes "pano_audio.dump" under the external files "data" dir when it exists and write
     * permission is granted, otherwise under the private app dir named "data". The limit goes to
     * native as the maximum size.
     */
    @Override
    public QResult startAudioDump(long limit) {
        final Context context = video.pano.rtc.impl.GlobalRef.applicationContext;
        File parent = context.getExternalFilesDir("data");
        if (parent == null ||
                PackageManager.PERMISSION_GRANTED != context.getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            parent = context.getDir("data", Context.MODE_PRIVATE);
        }
        String filename = parent.getAbsolutePath() + "/pano_audio.dump";
        int ret = startAudioDump(mNativeHandle, filename, limit);
        return QResult.valueOf(ret);
    }

    /**
     * Requires a local proxy render for stream 0 and returns InvalidState without one. A call off
     * the UI thread only logs a warning and still proceeds.
     */
    @Override
    public QResult startPreview(VideoProfileType profileType, boolean frontCamera) {
        ProxyVideoRender localRender = mVideoStreamMgr.getLocalProxyRender(Constants.kDefaultVideoStreamId);
        if (localRender != null) {
            if (!ThreadUtils.runningOnUiThread()) {
                PLogger.w(TAG, "RtcEngine.startPreview, not on main thread");
            }

            int ret = startPreview(mNativeHandle, localRender, profileType.getValue(), frontCamera);
            return QResult.valueOf(ret);
        }
        return QResult.InvalidState;
    }

    /**
     * The permission flow is asynchronous: the assistant activity's static callback is pointed at
     * this engine and the activity is started, so OK means only that it launched.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context.
     * Returns Fatal when no activity resolves.
     */
    @Override
    public QResult startScreen() {
        PanoScreenCaptureAssistantActivity.mScreenPermissionCallback = this;
        Intent intent = new Intent(video.pano.rtc.impl.GlobalRef.applicationContext, PanoScreenCaptureAssistantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            video.pano.rtc.impl.GlobalRef.applicationContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return QResult.Fatal;
        }
        return QResult.OK;
    }

    /**
     * Starts camera capture for stream 0 into its local proxy. When the requested camera's device
     * id differs from the current capture device and both are non-empty, filter parameters are
     * copied to the new device first. On success the facing is remembered, stream 0's Camera2 id
     * is refreshed and the stream manager learns the profile. Returns InvalidState when no local
     * proxy exists.
     */
    @Override
    public QResult startVideo(VideoProfileType profileType, boolean frontCamera) {

        ProxyVideoRender localRender = mVideoStreamMgr.getLocalProxyRender(Constants.kDefaultVideoStreamId);
        if (localRender != null) {
            if (!ThreadUtils.runningOnUiThread()) {
                PLogger.w(TAG, "RtcEngine.startVideo, not on main thread");
            }
            String oldDeviceId = mVideoStreamMgr.getCaptureDevice(Constants.kDefaultVideoStreamId);
            String newDeviceId = getCameraDeviceId(mNativeHandle, frontCamera);
            // Example: current device "0" with the requested device "1" gives true. On a first
            // start, when no device is current yet (""), it gives false and no filter transfer
            // happens.
            boolean needProcessor = !oldDeviceId.isEmpty() && !newDeviceId.isEmpty() && !newDeviceId.equals(oldDeviceId);
            if (needProcessor) {
                mRtcVideoFilterMgrImpl.transFilterParamIfDynamic(oldDeviceId, newDeviceId);
            }
            int ret = startVideo(mNativeHandle, localRender, profileType.getValue(), frontCamera);
            if (ret == QResult.OK.getValue()) {
                mLocalFrontCamera = frontCamera;
                RtcVideoStreamMgrImpl.StreamInfo streamInfo = mVideoStreamMgr.getStream(Constants.kDefaultVideoStreamId);
                if (streamInfo != null) {
                    // The Camera2 id is looked up separately from the native device id used above.
                    streamInfo.cameraId = getCameraId(frontCamera);
                    mVideoStreamMgr.onLocalVideoStreamStarted(streamInfo.streamId, profileType);
                }
            }
            if (needProcessor) {
                // Exactly one device keeps its filter, the one now capturing: the old device's
                // filter is closed after success, the new one's after failure.
                mRtcVideoFilterMgrImpl.closeFilterIfDynamic(ret == QResult.OK.getValue() ? oldDeviceId : newDeviceId);
            }
            return QResult.valueOf(ret);
        }
        return QResult.InvalidState;
    }

    @Override
    public QResult stopAudio() {
        int ret = stopAudio(mNativeHandle);
        return QResult.valueOf(ret);
    }

    @Override
    public QResult stopAudioDump() {
        int ret = stopAudioDump(mNativeHandle);
        return QResult.valueOf(ret);
    }

    /**
     * The proxy render for stream 0 is removed only when that stream is not started, so stopping a
     * preview while video is running keeps the live stream's render. The removal does not depend
     * on the native result.
     */
    @Override
    public QResult stopPreview() {
        int ret = stopPreview(mNativeHandle);
        QResult result = QResult.valueOf(ret);
        RtcVideoStreamMgrImpl.StreamInfo streamInfo = mVideoStreamMgr.getStream(Constants.kDefaultVideoStreamId);
        if (streamInfo != null && !streamInfo.started) {
            mVideoStreamMgr.removeLocalProxyRender(Constants.kDefaultVideoStreamId);
        }
        return result;
    }

    @Override
    public QResult stopScreen() {
        return QResult.valueOf(stopScreen(mNativeHandle));
    }

    /**
     * The proxy removal and the stopped notice happen whatever native returns.
     */
    @Override
    public QResult stopVideo() {
        int ret = stopVideo(mNativeHandle);
        QResult result = QResult.valueOf(ret);
        mVideoStreamMgr.removeLocalProxyRender(Constants.kDefaultVideoStreamId);
        mVideoStreamMgr.onLocalVideoStreamStopped(Constants.kDefaultVideoStreamId);
        return result;
    }

    @Override
    public QResult subscribeAudio(long userId) {
        int ret = subscribeAudio(mNativeHandle, userId);
        return QResult.valueOf(ret);
    }

    /**
     * Requires the proxy from setRemoteScreenRender; without it, logs and returns InvalidState. On
     * OK, if the target is an RtcView, touch gestures are connected to it. If that view's parent
     * is a RemoteControlView, the parent also becomes the remote controller's screen view.
     */
    @Override
    public QResult subscribeScreen(long userId) {
        if (mRemoteScreenRender != null) {
            if (!ThreadUtils.runningOnUiThread()) {
                PLogger.w(TAG, "RtcEngine.subscribeScreen, not on main thread, userId=" + userId);
            }
            int ret = subscribeScreen(mNativeHandle, userId, mRemoteScreenRender);
            if (ret == QResult.OK.getValue()) {
                // setup touch detector
                VideoSink sink = mRemoteScreenRender.getTarget();
                if (sink instanceof RtcView) {
                    RtcView rtcView = (RtcView)sink;
                    // A double-tap toggles between FIT and ORIGINAL ratio, a drag moves the frame
                    // by the deltas truncated to int, and a pinch scales around the focus point.
                    // Each gesture redraws the frame.
                    GestureHandler gestureHandler = new GestureHandler(video.pano.rtc.impl.GlobalRef.applicationContext, new GestureHandler.Callback(){
                        @Override
                        public void onDoubleClicked(float x, float y) {
                            if (mPredefinedRatio == ScalingRatio.SCALE_RATIO_FIT) {
                                mPredefinedRatio = ScalingRatio.SCALE_RATIO_ORIGINAL;
                            } else {
                                mPredefinedRatio = ScalingRatio.SCALE_RATIO_FIT;
                            }
                            rtcView.setScalingRatio(mPredefinedRatio);
                            rtcView.redrawFrame();
                        }

                        @Override
                        public void onMove(float fx, float fy, float dx, float dy, float vx, float vy) {
                            rtcView.setMovingDistance((int)dx, (int)dy);
                            rtcView.redrawFrame();
                        }

                        @Override
                        public void onScale(float scale, float x, float y, float vx, float vy) {
                            rtcView.setScalingRatioWithFocus(scale, (int)x, (int)y);
                            rtcView.redrawFrame();
                        }
                    });
                    // Replaces any earlier listener; setRemoteScreenRender and unsubscribeScreen
                    // remove it.
                    rtcView.setRtcTouchListener((v, event) -> {
                        return gestureHandler.handleEvent(event);
                    });
                    // setup remote controller
                    ViewParent parent = rtcView.getParent();
                    if (parent instanceof RemoteControlView) {
                        mRtcRemoteControllerImpl.setRemoteScreenView((RemoteControlView)parent);
                    }
                }
            }
            return QResult.valueOf(ret);
        }
        PLogger.w(TAG, "RtcEngine.subscribeScreen, render is not set, userId=" + userId);
        return QResult.InvalidState;
    }

    /**
     * The remote proxy for the user's stream 0 comes from the stream manager and goes to native
     * with the profile code; a call off the UI thread only logs a warning.
     */
    @Override
    public QResult subscribeVideo(long userId, VideoProfileType profileType) {
        if (!ThreadUtils.runningOnUiThread()) {
            PLogger.w(TAG, "RtcEngine.subscribeVideo, not on main thread, userId=" + userId);
        }
        ProxyVideoRender remoteRender = mVideoStreamMgr.getRemoteProxyRender(userId, Constants.kDefaultVideoStreamId);
        int ret = subscribeVideo(mNativeHandle, userId, remoteRender, profileType.getValue());
        return QResult.valueOf(ret);
    }

    /**
     * Reads the native device position first: a positive value means known, and 2 is treated as
     * front. With a known position, filter parameters move to the other camera's device before the
     * switch, as in startVideo. With 0 or below, the filter step is skipped and the cached facing
     * stays. After an OK switch the facing flips, stream 0's Camera2 id is refreshed, and the
     * filter on the device no longer in use is closed.
     */
    @Override
    public QResult switchCamera() {
        int prevPosition = getDevicePosition(mNativeHandle);
        String oldDeviceId = null;
        String newDeviceId = null;
        boolean needProcessor = false;
        if (prevPosition > 0) {
            // The native position replaces the cached facing, so a camera change made elsewhere is
            // picked up before flipping.
            mLocalFrontCamera = (prevPosition == 2);
            oldDeviceId = getCameraDeviceId(mNativeHandle, mLocalFrontCamera);
            newDeviceId = getCameraDeviceId(mNativeHandle, !mLocalFrontCamera);
            needProcessor = !oldDeviceId.isEmpty() && !newDeviceId.isEmpty() && !newDeviceId.equals(oldDeviceId);
            if (needProcessor) {
                mRtcVideoFilterMgrImpl.transFilterParamIfDynamic(oldDeviceId, newDeviceId);
            }
        } else {
            PLogger.w(TAG, "RtcEngine.switchCamera, current position unspecified, something maybe wrong");
        }
        int ret = switchCamera(mNativeHandle);
        QResult result = QResult.valueOf(ret);
        PLogger.i(TAG, "RtcEngine.switchCamera, front=" + mLocalFrontCamera + ", ret=" + result);
        if (result == QResult.OK) {
            mLocalFrontCamera = !mLocalFrontCamera;
            RtcVideoStreamMgrImpl.StreamInfo streamInfo = mVideoStreamMgr.getStream(Constants.kDefaultVideoStreamId);
            if (streamInfo != null) {
                streamInfo.cameraId = getCameraId(mLocalFrontCamera);
            }
        }
        if (needProcessor) {
            // Example: a front-to-back switch with different ids closes the front device's filter
            // after success and the back device's filter after failure.
            mRtcVideoFilterMgrImpl.closeFilterIfDynamic(result == QResult.OK ? oldDeviceId : newDeviceId);
        }
        return result;
    }

    /**
     * Runs the native switch first. On failure the current whiteboard is unchanged and the error
     * is returned. On success the board for that id becomes current; the first time an id is seen,
     * the board is created, given the cache path and added to the map.
     */
    @Override
    public QResult switchWhiteboard(String whiteboardId) {
        int ret = switchWhiteboard(mNativeHandle, whiteboardId);
        QResult result = QResult.valueOf(ret);
        if (result != QResult.OK) {
            return result;
        }
        mWhiteboard = mWhiteboardMap.get(whiteboardId);
        if (mWhiteboard == null) {
            RtcWhiteboardImpl whiteboard = new RtcWhiteboardImpl(mNativeHandle, whiteboardId);
            setupWhiteboard(whiteboard);
            mWhiteboardMap.put(whiteboardId, whiteboard);
            mWhiteboard = whiteboard;
        }
        return QResult.OK;
    }

    /**
     * Off and Software map to their own values; every other AEC type, including Default, maps to
     * kAudioAecDefault.
     */
    RTCAudioAecType toRTCAudioAecType(AudioAecType audioAecType) {
        RTCAudioAecType rtcAudioAecType;
        switch (audioAecType) {
            case Off:
                rtcAudioAecType = RTCAudioAecType.kAudioAecOff;
                break;

            case Software:
                rtcAudioAecType = RTCAudioAecType.kAudioAecSoftware;
                break;

            default:
                rtcAudioAecType = RTCAudioAecType.kAudioAecDefault;
                break;
        }

        return rtcAudioAecType;
    }

    @Override
    public QResult unmuteAudio() {
        int ret = unmuteAudio(mNativeHandle);
        return QResult.valueOf(ret);
    }

    /**
     * Stream 0's mute state is cleared whatever native returns.
     */
    @Override
    public QResult unmuteVideo() {
        int ret = unmuteVideo(mNativeHandle);
        QResult result = QResult.valueOf(ret);
        mVideoStreamMgr.onLocalVideoStreamMuteState(Constants.kDefaultVideoStreamId, false);
        return result;
    }

    @Override
    public QResult unsubscribeAudio(long userId) {
        int ret = unsubscribeAudio(mNativeHandle, userId);
        return QResult.valueOf(ret);
    }

    /**
     * Removes touch handling, unsubscribes in native, then drops the proxy whatever the result, so
     * setRemoteScreenRender must run again before the next subscribeScreen.
     */
    @Override
    public QResult unsubscribeScreen(long userId) {
        if (mRemoteScreenRender != null) {
            VideoSink sink = mRemoteScreenRender.getTarget();
            if (sink instanceof RtcView) {
                ((RtcView) sink).setRtcTouchListener(null);
            }
        }
        int ret = unsubscribeScreen(mNativeHandle, userId);
        mRemoteScreenRender = null;
        return QResult.valueOf(ret);
    }

    /**
     * The remote proxy for the user's stream 0 is removed whatever native returns.
     */
    @Override
    public QResult unsubscribeVideo(long userId) {
        int ret = unsubscribeVideo(mNativeHandle, userId);
        mVideoStreamMgr.removeRemoteProxyRender(userId, Constants.kDefaultVideoStreamId);
        return QResult.valueOf(ret);
    }

    @Override
    public void onWhiteboardStart(String whiteboardId) {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStart " + whiteboardId);
        if (mCallback != null) {
            mCallback.onWhiteboardStart(whiteboardId);
        }
    }

    /**
     * Forwards to the app first, then closes the board locally if the id is known; for an unknown
     * id the event is only forwarded.
     */
    @Override
    public void onWhiteboardStop(String whiteboardId) {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStop " + whiteboardId);
        if (mCallback != null) {
            mCallback.onWhiteboardStop(whiteboardId);
        }
        RtcWhiteboardImpl whiteboard = mWhiteboardMap.get(whiteboardId);
        if (whiteboard != null) {
            whiteboard.close();
        }
    }

    /**
     * Sets the source mirror and display mirror on stream 0's proxy, then starts video with the
     * config's profile and the last known facing. That facing is front until startVideo or
     * switchCamera changes it.
     */
    @Override
    public QResult startVideo(boolean mirror, RtcVideoConfig videoConfig) {
        // This uses stream 0's local proxy and keeps the camera in use.
        ProxyVideoRender localRender = mVideoStreamMgr.getLocalProxyRender(Constants.kDefaultVideoStreamId);
        localRender.setDeviceMirror(videoConfig.sourceMirror);
        localRender.setMirror(mirror);
        return startVideo(videoConfig.profileType, mLocalFrontCamera);
    }

    /**
     * The int-returning natives give status codes read through QResult.valueOf; the static natives
     * take no handle.
     */
    private native long createRtcEngine(Context context, RtcAndroidConfig config);
    private native int initRtcEngine(long handle, RtcEngineConfigImpl config, RtcEngineCallbackImpl callback);

    private native void destroyRtcEngine(long handle);

    private native String nativeGetSdkVersion();

    private native int snapshotVideo(long handle, String filename, long userId, int format, boolean mirror);

    private static native void setAndroidInfo(String release, String model, String manufacture, String board);

    private native int updateAndroidConfig(long handle, RtcAndroidConfig androidConfig);

    private static native void updateNetworkType(int networkType);

    private native int joinChannel(long handle, String channelId, long uid, RtcChannelConfigImpl config);
    private native int leaveChannel(long handle);

    private native int muteAudio(long handle);
    private native int muteVideo(long handle);

    private native int setAudioEqualization(long handle, int eqMode);
    private native int setAudioIndication(long handle, RtcAudioIndication indication, int intervalInMs);
    private native int setAudioProfile(long handle, int sampleRate, int channel, int profileQuality);
    private native int setAudioReverb(long handle, int reverbMode);
    private native int setIntOption(long handle, int option, int value);

    private native int setParameters(long handle, String jsonParams);

    private native int setBoolOption(long handle, int option, boolean value);
    private native int setMediaStatsObserver(long handle, RtcJsonStatsObserver statsObserver);
    private native int setMediaProcessor(long handle, int processorType, RtcAudioExProcessor audioExProcessor);
    /**
     * Returns the native device id of the front or back camera; startVideo and switchCamera
     * compare it with stream 0's capture device.
     */
    private native String getCameraDeviceId(long handle, boolean frontCamera);
    /**
     * Positive when the position is known; switchCamera reads the value 2 as front.
     */
    private native int getDevicePosition(long handle);
    private native int setVideoFrameRate(long handle, int frameRate);

    private native int startAudio(long handle);
    private native int stopAudio(long handle);

    private native int startPreview(long handle, VideoSink localRenderer, int profileType, boolean frontCamera);
    private native int startVideo(long handle, ProxyVideoRender localRenderer, int profileType, boolean frontCamera);
    private native int stopPreview(long handle);
    private native int stopVideo(long handle);

    private native int startAudioDump(long handle, String filename, long maxSize);
    private native int stopAudioDump(long handle);

    private native int startScreen(long handle);
    private native int stopScreen(long handle);

    private native int subscribeAudio(long handle, long userId);
    private native int unsubscribeAudio(long handle, long userId);

    private native int subscribeScreen(long handle, long userId, VideoSink remoteRender);
    private native int unsubscribeScreen(long handle, long userId);

    private native int subscribeVideo(long handle, long userId, ProxyVideoRender remoteRender, int profileType);
    private native int unsubscribeVideo(long handle, long userId);

    private static native boolean nativeWhiteboardSupported();
    private native int switchWhiteboard(long handle, String whiteboardId);

    private native int switchCamera(long handle);
    private native int unmuteAudio(long handle);

    private native int unmuteVideo(long handle);

    private native void notifyNetworkChanged(long handle, int netType);

    private native int sendAudioControlMessage(long handle, byte[] data);
    private native int sendFeedback(long handle, int type,
                                    String productName, String description, String contact, String extraInfo, boolean uploadLog);
    private native int queryDeviceRating(long handle);
}
