package com.welvavia.rtc.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the native video stream manager: keeps each stream's capture device ("" = none). */
@Implements(RtcVideoStreamMgrImpl.class)
public class ShadowRtcVideoStreamMgrImpl {
    private final Map<Integer, String> captureDevices = new HashMap<>();

    @Implementation
    protected int setCaptureDevice(long nativeHandle, int streamId, String deviceId) {
        captureDevices.put(streamId, deviceId);
        return 0;
    }

    @Implementation
    protected int snapshotVideo(long nativeHandle, long userId, int streamId, String path, int format, boolean mirror) {
        return RtcNatives.record("snapshotVideo", nativeHandle, userId, streamId, path, format, mirror);
    }

    @Implementation
    protected String getCaptureDevice(long nativeHandle, int streamId) {
        return captureDevices.getOrDefault(streamId, "");
    }
}
