/*
 * Forwards capture start, stop and each captured video frame to a native source held as a long
 * handle, first running the frame through an optional filter chosen by device name. The filter map
 * is static and shared by every instance, and one lock guards it. setFilter may be called at any
 * time. Each frame looks up the filter under the device name that the constructor fetched once
 * from native code.
 */
package com.welvavia.coco.impl;

import com.welvavia.coco.api.IVideoFrameFilter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import video.pano.CapturerObserver;
import video.pano.VideoFrame;

public class CocoNativeCapturerObserver implements CapturerObserver {
    private final long nativeSource;

    private final static Map<String, IVideoFrameFilter> videoFrameFilterMap = new HashMap<>();

    private final static Object filterMapLock = new Object();

    private final String deviceName;

    public static void setFilter(IVideoFrameFilter filter, String deviceName) {
        synchronized (filterMapLock) {
            Collection<IVideoFrameFilter> filters = videoFrameFilterMap.values();
            // Removing through the values() view drops the map entry that holds this filter.
            // Collection.remove drops one occurrence per call, so the loop clears the filter from
            // every device it was bound to. A filter object therefore ends up bound to at most one
            // device.
            while (filters.contains(filter)) {
                filters.remove(filter);
            }

            // A null deviceName only unbinds the filter, and a null filter with a device name only
            // clears that device's slot.
            if (deviceName != null) {
                videoFrameFilterMap.remove(deviceName);
                if (filter != null) {
                    videoFrameFilterMap.put(deviceName, filter);
                }
            }
        }
    }

    public CocoNativeCapturerObserver(long nativeSource) {
        this.nativeSource = nativeSource;
        this.deviceName = nativeGetDeviceName(this.nativeSource);
    }

    @Override
    public void onCapturerStarted(boolean success) {
        nativeCapturerStarted(this.nativeSource, success);
    }

    @Override
    public void onCapturerStopped() {
        nativeCapturerStopped(this.nativeSource);
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        IVideoFrameFilter filter;
        // The lock covers only the lookup, so a slow filter running below does not block
        // setFilter.
        synchronized (filterMapLock) {
            filter = videoFrameFilterMap.get(this.deviceName);
        }

        if (filter != null) {
            // The filter runs on this same thread before the frame's buffer is handed to native
            // code.
            filter.onVideoFrameFilter(frame);
        }

        nativeOnFrameCaptured(this.nativeSource, frame.getBuffer().getWidth(), frame.getBuffer().getHeight(),
                frame.getRotation(), frame.getTimestampNs(), frame.getBuffer());
    }

    private static native void nativeCapturerStarted(long source, boolean success);

    private static native void nativeCapturerStopped(long source);

    private static native void nativeOnFrameCaptured(long source, int width, int height, int rotation,
                                                     long timestamp, VideoFrame.Buffer frameBuffer);

    private static native String nativeGetDeviceName(long source);
}
