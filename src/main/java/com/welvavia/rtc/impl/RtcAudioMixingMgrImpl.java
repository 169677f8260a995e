/*
 * Adapts the public audio mixing API to native calls keyed by the engine handle and a
 * caller-chosen task id. Native int results are converted to QResult, while duration and timestamp
 * are returned as raw longs. Start and update each copy the public config into a fresh
 * RtcAudioMixingConfigImpl, whose getters native code reads. State changes arrive through the
 * callback interface this class implements and are relayed to whatever callback was set most
 * recently.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioMixingConfig;
import com.welvavia.rtc.api.RtcAudioMixingMgr;

public class RtcAudioMixingMgrImpl implements RtcAudioMixingMgr, RtcAudioMixingMgrCallback {
    private final long mNativeHandle;
    /**
     * May be null; setCallback replaces it at any time, and setting null stops relaying.
     */
    private Callback mCallback;

    ////////////////////////////////////////////////////////////////////////////////
    //native methods proxy
    ///////////////////////////////////////////////////////////////////////////////
    private native int createAudioMixingTask(long nativeHandle, long taskId, String filePath);
    private native int destroyAudioMixingTask(long nativeHandle, long taskId);
    private native int startAudioMixingTask(long nativeHandle, long taskId, RtcAudioMixingConfigImpl config);
    private native int updateAudioMixingTask(long nativeHandle, long taskId, RtcAudioMixingConfigImpl config);
    /**
     * Passed back unchanged, with no conversion of units or error codes.
     */
    private native long getAudioMixingDuration(long nativeHandle, long taskId);
    private native long getCurrentAudioMixingTimestamp(long nativeHandle, long taskId);
    private native int seekAudioMixing(long nativeHandle, long taskId, long time_ms);
    private native int pauseAudioMixing(long nativeHandle, long taskId);
    private native int resumeAudioMixing(long nativeHandle, long taskId);
    private native int stopAudioMixingTask(long nativeHandle, long taskId);

    RtcAudioMixingMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public Constants.QResult createAudioMixingTask(long taskId, String path) {
        return Constants.QResult.valueOf(createAudioMixingTask(mNativeHandle, taskId, path));
    }

    @Override
    public Constants.QResult destroyAudioMixingTask(long taskId) {
        return Constants.QResult.valueOf(destroyAudioMixingTask(mNativeHandle, taskId));
    }

    @Override
    public long getAudioMixingDuration(long taskId) {
        return getAudioMixingDuration(mNativeHandle, taskId);
    }

    @Override
    public long getCurrentAudioMixingTimestamp(long taskId) {
        return getCurrentAudioMixingTimestamp(mNativeHandle, taskId);
    }

    @Override
    public Constants.QResult pauseAudioMixing(long taskId) {
        return Constants.QResult.valueOf(pauseAudioMixing(mNativeHandle, taskId));
    }

    @Override
    public Constants.QResult resumeAudioMixing(long taskId) {
        return Constants.QResult.valueOf(resumeAudioMixing(mNativeHandle, taskId));
    }

    @Override
    public Constants.QResult seekAudioMixing(long taskId, long timestampMS) {
        return Constants.QResult.valueOf(seekAudioMixing(mNativeHandle, taskId, timestampMS));
    }

    @Override
    public Constants.QResult setCallback(Callback cb) {
        // Always returns OK; the callback is only stored, with no native call.
        mCallback = cb;
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult startAudioMixingTask(long taskId, RtcAudioMixingConfig cfg) {
        // Copies all six fields into a new object, so later changes to cfg do not affect the
        // running task; a null cfg throws NullPointerException.
        RtcAudioMixingConfigImpl config = new RtcAudioMixingConfigImpl();
        {
            config.setEnablePublish(cfg.enablePublish);
            config.setPublishVolume(cfg.publishVolume);
            config.setEnableLoopback(cfg.enableLoopback);
            config.setLoopbackVolume(cfg.loopbackVolume);
            config.setCycle(cfg.cycle);
            config.setReplaceMicrophone(cfg.replaceMicrophone);
        }
        return Constants.QResult.valueOf(startAudioMixingTask(mNativeHandle, taskId, config));
    }

    @Override
    public void onAudioMixingStateChanged(long taskId,
                                     Constants.AudioMixingState state) {
        // Reading the field once means a callback cleared between the check and the call cannot
        // cause a NullPointerException here.
        Callback callback = mCallback;
        if (callback != null) {
            callback.onAudioMixingStateChanged(taskId, state);
        }
    }

    @Override
    public Constants.QResult stopAudioMixingTask(long taskId) {
        return Constants.QResult.valueOf(stopAudioMixingTask(mNativeHandle, taskId));
    }

    @Override
    public Constants.QResult updateAudioMixingTask(long taskId, RtcAudioMixingConfig cfg) {
        // Builds a complete new config just as start does, so every setting is sent again, not
        // only the changed ones.
        RtcAudioMixingConfigImpl config = new RtcAudioMixingConfigImpl();
        {
            config.setEnablePublish(cfg.enablePublish);
            config.setPublishVolume(cfg.publishVolume);
            config.setEnableLoopback(cfg.enableLoopback);
            config.setLoopbackVolume(cfg.loopbackVolume);
            config.setCycle(cfg.cycle);
            config.setReplaceMicrophone(cfg.replaceMicrophone);
        }
        return Constants.QResult.valueOf(updateAudioMixingTask(mNativeHandle, taskId, config));
    }
}
