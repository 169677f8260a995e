package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.RtcExternalAudioPlayer;

public class ExternalAudioPlayerImpl implements RtcExternalAudioPlayer {
    /**
     * Native handle passed with every native call; nothing in this class frees it.
     */
    private final long mNativeHandle;

    ExternalAudioPlayerImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    /** Whether the app feeds playout itself, read at each join. */
    boolean getEnableStatus() {
        return getEnableStatus(mNativeHandle);
    }

    private native boolean getEnableStatus(long nativeHandle);
}
