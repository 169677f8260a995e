/*
 * Each public call passes the stored handle and its own arguments to the private native method of
 * the same name. Annotation getters return the native result unchanged, and setCallback turns the
 * native int into a QResult through QResult.valueOf.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.PanoAnnotation;
import com.welvavia.rtc.api.PanoAnnotationManager;

/** Annotations live in the native engine, which hands out one object per annotated source. */
public class PanoAnnotationMgrImpl implements PanoAnnotationManager {
    /**
     * Set once in the constructor and passed first to every native call here.
     */
    private final long mNativeHandle;

    PanoAnnotationMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public PanoAnnotation getShareAnnotation(long userID) {
        return getShareAnnotation(mNativeHandle, userID);
    }

    @Override
    public PanoAnnotation getVideoAnnotation(long userID, int muxerID) {
        return getVideoAnnotation(mNativeHandle, userID, muxerID);
    }

    /**
     * Sources that belong to no user are looked up by stream id string instead of by user id.
     */
    @Override
    public PanoAnnotation getExternalAnnotation(String streamId) {
        return getExternalAnnotation(mNativeHandle, streamId);
    }

    @Override
    public QResult setCallback(Callback callback) {
        return QResult.valueOf(setCallback(mNativeHandle, callback));
    }

    private native PanoAnnotation getShareAnnotation(long handle, long userID);
    private native PanoAnnotation getVideoAnnotation(long handle, long userID, int muxerID);
    private native PanoAnnotation getExternalAnnotation(long handle, String streamId);
    private native int setCallback(long handle, Callback callback);
}
