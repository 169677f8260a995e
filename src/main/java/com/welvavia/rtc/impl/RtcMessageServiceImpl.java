/*
 * Each public call hands the stored handle and its arguments to the private native method of the
 * same name, then turns the int result into a QResult through QResult.valueOf. The handle is the
 * only state kept here.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.RtcMessageService;

/** Messages, topics and channel properties go to the native message service of the engine. */
public class RtcMessageServiceImpl implements RtcMessageService {
    private final long mNativeHandle;

    RtcMessageServiceImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public QResult setCallback(Callback callback) {
        return QResult.valueOf(setCallback(mNativeHandle, callback));
    }

    /**
     * uid names the one receiver; the byte array is passed to native code unchanged, with no null
     * or size check on the Java side.
     */
    @Override
    public QResult sendMessage(long uid, byte[] message) {
        return QResult.valueOf(sendMessage(mNativeHandle, uid, message));
    }

    @Override
    public QResult broadcastMessage(byte[] message, boolean reliable) {
        return QResult.valueOf(broadcastMessage(mNativeHandle, message, reliable));
    }

    /**
     * Topic strings are passed through unchanged; the Java side does not record which topics are
     * subscribed, so subscribe and unsubscribe can only be matched by the caller or natively.
     */
    @Override
    public QResult subscribe(String topic) {
        return QResult.valueOf(subscribe(mNativeHandle, topic));
    }

    @Override
    public QResult unsubscribe(String topic) {
        return QResult.valueOf(unsubscribe(mNativeHandle, topic));
    }

    @Override
    public QResult publish(String topic, byte[] message) {
        return QResult.valueOf(publish(mNativeHandle, topic, message));
    }

    /**
     * The property data is raw bytes keyed by propertyId and handed over unchanged.
     */
    @Override
    public QResult setProperty(String propertyId, byte[] data) {
        return QResult.valueOf(setProperty(mNativeHandle, propertyId, data));
    }

    private native int setCallback(long handle, Callback callback);
    private native int sendMessage(long handle, long uid, byte[] message);
    private native int broadcastMessage(long handle, byte[] message, boolean reliable);
    private native int subscribe(long handle, String topic);
    private native int unsubscribe(long handle, String topic);
    private native int publish(long handle, String topic, byte[] message);
    private native int setProperty(long handle, String propertyId, byte[] data);
}
