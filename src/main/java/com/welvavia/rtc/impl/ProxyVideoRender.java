/*
 * Sits between the engine and a swappable VideoSink, passing each frame through and optionally
 * capturing one frame as NV21 for a snapshot callback. It also holds mirror, device mirror and
 * scaling settings, which native code reads through the annotated getters. The target is read and
 * written under a class-wide lock, and every forwarding method copies it to a local first. Some
 * setters only store a value, while setDeviceMirror and setTarget also push the device mirror to
 * the target.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.RtcView;

import java.nio.ByteBuffer;

import video.pano.VideoFrame;
import video.pano.VideoSink;
import video.pano.YuvHelper;
import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;
import video.pano.rtc.video.ISnapShot;

public class ProxyVideoRender implements IVideoRender {
    private static final String TAG = "ProxyVideoSink";
    private ScalingType mScaleType = ScalingType.SCALE_ASPECT_FIT;
    private boolean mMirror = false;
    private boolean mDeviceMirror = false;
    private volatile ISnapShot snapShot;
    /**
     * Static, so all instances contend on one lock when they read or replace their target.
     */
    private static final Object sinkLock = new Object();
    private VideoSink target;
    /**
     * One-shot request flag set from outside this class and cleared by onFrame once a snapshot is
     * delivered.
     */
    volatile boolean isSnapShot;

    public boolean getDeviceMirror() {
        return mDeviceMirror;
    }

    @CalledByNative
    @Keep
    public boolean getDeviceMirrorValue() {
        return mDeviceMirror;
    }

    @Override
    public boolean getMirror() {
        return mMirror;
    }

    @CalledByNative
    @Keep
    public boolean getMirrorValue() {
        return mMirror;
    }

    @Override
    public ScalingType getScalingType() {
        return mScaleType;
    }

    @CalledByNative
    @Keep
    public int getScalingTypeValue() {
        return mScaleType.getValue();
    }

    VideoSink getTarget() {
        return target;
    }

    @Override
    public synchronized void onFrame(VideoFrame videoFrame) {
        VideoSink target;
        synchronized (sinkLock) {
            target = this.target;
        }
        if (target == null) return;

        // Both the flag and a callback are needed, so a request made while no callback is set
        // stays pending.
        if (isSnapShot && snapShot != null) {
            VideoFrame.Buffer buffer = videoFrame.getBuffer();
            VideoFrame.I420Buffer i420Buffer = buffer.toI420();
            int width = buffer.getWidth();
            int height = buffer.getHeight();
            ByteBuffer nv21Buffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
            YuvHelper.I420ToNV21(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                    i420Buffer.getDataU(), i420Buffer.getStrideU(),
                    i420Buffer.getDataV(), i420Buffer.getStrideV(),
                    nv21Buffer, width, height);
            i420Buffer.release();
            snapShot.onSnapShot(nv21Buffer, width, height,
                    videoFrame.getRotation());
            isSnapShot = false;
        }
        target.onFrame(videoFrame);
    }

    @Override
    public void setDeviceMirror(boolean deviceMirror) {
        mDeviceMirror = deviceMirror;
        VideoSink target;
        synchronized (sinkLock) {
            target = this.target;
        }
        if (target != null) {
            target.setDeviceMirror(mDeviceMirror);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    /**
     * Only RtcView targets receive the offset; other sinks ignore it.
     */
    @Override
    public void setMovingDistance(int deltaX, int deltaY) {
        VideoSink target;
        synchronized (sinkLock) {
            target = this.target;
        }
        if (target instanceof RtcView) {
            ((RtcView)target).setMovingDistance(deltaX, deltaY);
        }
    }

    @Override
    public void setScalingRatio(ScalingRatio scalingRatio) {

    }

    @Override
    public void setScalingRatioWithFocus(float scaling, int focusX, int focusY) {
        VideoSink target;
        synchronized (sinkLock) {
            target = this.target;
        }
        if (target instanceof RtcView) {
            ((RtcView)target).setScalingRatioWithFocus(scaling, focusX, focusY);
        }
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        mScaleType = scalingType;
    }

    void setSnapShotCallback(ISnapShot callback) {
        snapShot = callback;
    }

    /**
     * The new target is given the stored device mirror, so a setting made earlier carries over.
     */
    synchronized void setTarget(VideoSink target) {
        synchronized (sinkLock) {
            this.target = target;
        }
        if (target != null) {
            target.setDeviceMirror(mDeviceMirror);
        }
    }

    /**
     * The value is always stored locally. Native is updated only when a native handle exists; a
     * handle of 0 means none.
     */
    public void setMirror(boolean mirror, long nativeHandle, long userId, int streamId) {
        mMirror = mirror;
        if (nativeHandle != 0) {
            setMirror(nativeHandle, userId, streamId, mMirror);
        }
    }

    /**
     * Like the four-argument setMirror, this always stores the value and calls native only when
     * the handle is non-zero.
     */
    public void setScalingType(IVideoRender.ScalingType scalingType, long nativeHandle, long userId, int streamId) {
        mScaleType = scalingType;
        if (nativeHandle != 0) {
            setScalingType(nativeHandle, userId, streamId, mScaleType.getValue());
        }
    }

    private native void setMirror(long nativeHandle, long userId, int streamId, boolean mirror);
    private native void setScalingType(long nativeHandle, long userId, int streamId, int scalingType);

}
