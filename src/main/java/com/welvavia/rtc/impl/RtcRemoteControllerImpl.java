/*
 * Request, accept, reject, cancel, modifier and key calls pass the handle to native code and
 * return QResult.valueOf of its int. Cursor image and position callbacks are forwarded to the
 * attached RemoteControlView through post, which runs them on its UI thread. onMouseMove depends
 * on onUserScreenResolutionChanged having stored the sharing user and a nonzero size; until then,
 * positions are dropped.
 */
package com.welvavia.rtc.impl;

import android.graphics.Bitmap;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.RemoteControlView;
import com.welvavia.rtc.api.RtcRemoteController;

import video.pano.rtc.base.annotation.CalledByNative;

/**
 * Control requests and key events go to the native engine; the view shows the remote screen and
 * the cursor the engine reports on it.
 */
public class RtcRemoteControllerImpl implements RtcRemoteController {
    private final long mNativeHandle;
    /**
     * Set through setRemoteScreenView and may be null; each callback reads it once into a local,
     * so a change between the check and the use cannot null it.
     */
    private RemoteControlView mRemoteScreenView;
    /**
     * Only position reports from this user are shown; it is set together with the width and height
     * below.
     */
    private long mScreenUserId;
    private int mScreenWidth;
    private int mScreenHeight;

    RtcRemoteControllerImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    void setRemoteScreenView(RemoteControlView view) {
        mRemoteScreenView = view;
    }

    /**
     * Records which user's screen is shown and its pixel size; a zero width or height stops mouse
     * moves from being forwarded, which also avoids dividing by zero.
     */
    void onUserScreenResolutionChanged(long userId, int width, int height) {
        mScreenUserId = userId;
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /** The engine reports the shared screen's cursor image and its hotspot. */
    @CalledByNative
    void onCursorChanged(Bitmap image, int hotspotX, int hotspotY) {
        RemoteControlView view = mRemoteScreenView;
        if (view != null) {
            // The lambda captures the local view and this report's arguments, so the UI-thread
            // call uses exactly these values.
            view.post(() -> view.onCursorChanged(image, hotspotX, hotspotY));
        }
    }

    /** The engine reports the cursor of userId's screen at (x, y) in screen pixels. */
    @CalledByNative
    void onMouseMove(long userId, int x, int y) {
        RemoteControlView view = mRemoteScreenView;
        if (view != null && userId == mScreenUserId && mScreenWidth > 0 && mScreenHeight > 0) {
            // Converts pixels to fractions of the screen size; for example, on a 1920x1080 screen,
            // x=960 and y=270 give 0.5 and 0.25.
            float relativeX = (float) x / mScreenWidth;
            float relativeY = (float) y / mScreenHeight;
            view.post(() -> view.onMouseMove(relativeX, relativeY));
        }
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
