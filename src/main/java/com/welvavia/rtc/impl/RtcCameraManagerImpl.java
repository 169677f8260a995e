/*
 * Forwards camera focus queries and commands to native code, sending the engine handle and the
 * device id fixed at construction with each call. Status results are mapped to QResult.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcCameraManager;

public class RtcCameraManagerImpl implements RtcCameraManager {

    private final long mNativeHandle;
    private final String mDeviceId;

    RtcCameraManagerImpl(long nativeHandle, String deviceId) {
        mNativeHandle = nativeHandle;
        mDeviceId = deviceId;
    }

    @Override
    public boolean isCameraFocusSupported() {
        return isCameraFocusSupported(mNativeHandle, mDeviceId);
    }

    @Override
    public Constants.QResult setCameraFocusPoint(float x, float y) {
        return Constants.QResult.valueOf(setCameraFocusPoint(mNativeHandle, x, y, mDeviceId));
    }

    /**
     * The native side receives the device id as the last argument, after the focus point.
     */
    private native int setCameraFocusPoint(long nativeHandle, float x, float y, String deviceId);
    private native boolean isCameraFocusSupported(long nativeHandle, String deviceId);
}
