package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;

/** Mixing task state changes, passed on by the engine. */
public interface RtcAudioMixingMgrCallback {
    /**
     * Unlike RtcEngineCallbackImpl.onAudioMixingStateChanged, state here is already the enum and
     * not an int code.
     */
    void onAudioMixingStateChanged(long taskId, Constants.AudioMixingState state);
}
