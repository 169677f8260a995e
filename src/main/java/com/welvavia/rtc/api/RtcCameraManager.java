package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.QResult;

/**
 * Focus control for one camera, obtained from RtcEngine.getCameraManager by device id.
 */
public interface RtcCameraManager {
    /** Checks if the camera supports focus */
    boolean isCameraFocusSupported();

    /** Sets the camera focus point */
    QResult setCameraFocusPoint(float x, float y);
}
