package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.RemoteControlView;
import com.welvavia.rtc.api.RtcRemoteController;

/** Control requests and key events go to the native engine; the view shows the remote screen. */
public class RtcRemoteControllerImpl implements RtcRemoteController {
    private final long mNativeHandle;
    private RemoteControlView mRemoteScreenView;
    private long mScreenUserId;
    private int mScreenWidth;
    private int mScreenHeight;

    RtcRemoteControllerImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    void setRemoteScreenView(RemoteControlView view) {
        mRemoteScreenView = view;
    }

    void onUserScreenResolutionChanged(long userId, int width, int height) {
        mScreenUserId = userId;
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public QResult setCallback(Callback callback) {
        return QResult.valueOf(setCallback(mNativeHandle, callback));
    }

    @Override
    public QResult requestControl(long controlledUid, boolean share) {
        return QResult.valueOf(requestControl(mNativeHandle, controlledUid, share));
    }

    @Override
    public QResult acceptControl(long controllingUid) {
        return QResult.valueOf(acceptControl(mNativeHandle, controllingUid));
    }

    @Override
    public QResult rejectControl(long controllingUid) {
        return QResult.valueOf(rejectControl(mNativeHandle, controllingUid));
    }

    @Override
    public QResult cancelControl(long controlledUid) {
        return QResult.valueOf(cancelControl(mNativeHandle, controlledUid));
    }

    @Override
    public QResult setModifierFlags(long controlledUid, int modifierFlags) {
        return QResult.valueOf(setModifierFlags(mNativeHandle, controlledUid, modifierFlags));
    }

    @Override
    public QResult sendKeyboardEvent(long controlledUid, int keyCode, int modifierFlags) {
        return QResult.valueOf(sendKeyboardEvent(mNativeHandle, controlledUid, keyCode, modifierFlags));
    }

    private native int setCallback(long handle, Callback callback);
    private native int requestControl(long handle, long controlledUid, boolean share);
    private native int acceptControl(long handle, long controllingUid);
    private native int rejectControl(long handle, long controllingUid);
    private native int cancelControl(long handle, long controlledUid);
    private native int setModifierFlags(long handle, long controlledUid, int modifierFlags);
    private native int sendKeyboardEvent(long handle, long controlledUid, int keyCode, int modifierFlags);
}
