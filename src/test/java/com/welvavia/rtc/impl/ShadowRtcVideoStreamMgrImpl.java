package com.welvavia.rtc.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import video.pano.VideoSink;

/**
 * Stand-in for the native video stream manager: keeps each stream's capture device ("" = none) and
 * the stream callback; starts, stops and mutes are recorded in RtcNatives.calls.
 */
@Implements(RtcVideoStreamMgrImpl.class)
public class ShadowRtcVideoStreamMgrImpl {
    /**
     * Keyed by stream id, so a later setCaptureDevice for the same stream replaces the earlier
     * device.
     */
    private final Map<Integer, String> captureDevices = new HashMap<>();
    private RtcVideoStreamMgrCallback callback;

    /** The callback the Java layer registered, as the native manager would call it. */
    public RtcVideoStreamMgrCallback getCallback() {
        return callback;
    }

    /**
     * Only the last registered callback is kept, and 0 is answered as success.
     */
    @Implementation
    protected int setCallback(long nativeHandle, RtcVideoStreamMgrCallback callback) {
        this.callback = callback;
        return 0;
    }

    @Implementation
    protected int startVideo(long nativeHandle, int streamId, VideoSink renderer, int profile) {
        return RtcNatives.record("startVideo", nativeHandle, streamId, profile);
    }

    @Implementation
    protected int stopVideo(long nativeHandle, int streamId) {
        return RtcNatives.record("stopVideo", nativeHandle, streamId);
    }

    @Implementation
    protected int muteVideo(long nativeHandle, int streamId) {
        return RtcNatives.record("muteVideo", nativeHandle, streamId);
    }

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
        // A stream that was never given a device answers "" rather than null.
        return captureDevices.getOrDefault(streamId, "");
    }
}
