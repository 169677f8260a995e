/*
 * Keeps one RtcCaptureObserver per capture device id and sends each filter setter to the observer
 * for its target device. On first use for a device it creates that observer and registers it with
 * the native capturer. Each method apart from the constructor and getTargetObserver holds
 * filterMapLock, so map lookups, creation and the observers' own state changes run one at a time.
 * transFilterParamIfDynamic copies filters that were set dynamically from one device to another
 * and flags both sides as transferred. closeFilterIfDynamic later uses those flags to switch the
 * transferred filters off on a device, and release detaches every observer and empties the map.
 */
package com.welvavia.rtc.impl;

import com.welvavia.coco.impl.CocoNativeCapturerObserver;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcVideoTextureFilter;
import com.welvavia.rtc.api.RtcVideoTextureFilterConfig;
import com.welvavia.rtc.api.model.BuiltinTransformParams;
import com.welvavia.rtc.api.model.FaceBeautifyParams;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.api.model.VideoBrightnessParams;
import com.welvavia.rtc.video.RtcCaptureObserver;

import java.util.HashMap;
import java.util.Map;

import video.pano.EglBase;
import video.pano.rtc.impl.PLogger;

public class RtcVideoFilterMgrImpl {
    private static final String TAG = "RtcVideoFilterMgrImpl";

    /**
     * Maps each device id to its observer; it is read and written only while filterMapLock is
     * held, because a HashMap does no synchronization of its own.
     */
    private Map<String, RtcCaptureObserver> filterMap;
    private final Object filterMapLock;

    /**
     * Shared EGL context handed to every observer this manager creates, so all their frame
     * observers are built against the same context.
     */
    private EglBase.Context eglSharedContext;

    RtcVideoFilterMgrImpl(EglBase.Context eglSharedContext) {
        filterMap = new HashMap<>();
        filterMapLock = new Object();

        this.eglSharedContext = eglSharedContext;
    }

    /**
     * Looks up the observer for deviceId; with forceCreate it also creates one on a miss,
     * registers its frame observer with the native capturer for that device and stores it. Returns
     * null for a null or empty id, or on a miss without forceCreate. Callers must hold
     * filterMapLock, as each caller here does.
     */
    private RtcCaptureObserver getTargetObserver(String deviceId, boolean forceCreate) {
        if (deviceId == null || deviceId.isEmpty()) {
            PLogger.ne(TAG, "RtcVideoFilterMgrImpl.getTargetObserver, unable to get target device id");
            return null;
        }

        RtcCaptureObserver obs = filterMap.get(deviceId);
        if (obs == null) {
            if (forceCreate) {
                PLogger.ni(TAG, "Creating observer for device: " + deviceId);
                RtcCaptureObserver targetObserver = new RtcCaptureObserver(eglSharedContext);
                CocoNativeCapturerObserver.setFilter(targetObserver.cocoCaptureFrameObserver, deviceId);
                filterMap.put(deviceId, targetObserver);
                return filterMap.get(deviceId);
            } else {
                return null;
            }
        } else {
            return obs;
        }
    }


    /**
     * Moves each filter that srcDeviceId set dynamically onto dstDeviceId, but only where the
     * destination has that filter off. Null ids or equal ids do nothing. An unknown source returns
     * before any destination observer is created, while a missing destination is created.
     */
    void transFilterParamIfDynamic(String srcDeviceId, String dstDeviceId) {
        PLogger.ni(TAG, "Trying to transfer filter param from " + srcDeviceId + " to " + dstDeviceId);
        if (srcDeviceId == null || dstDeviceId == null || srcDeviceId.equals(dstDeviceId)) {
            return;
        }
        synchronized (filterMapLock) {
            RtcCaptureObserver srcObs = getTargetObserver(srcDeviceId, false);
            if (srcObs == null) {
                return;
            }
            RtcCaptureObserver dstObs = this.getTargetObserver(dstDeviceId, true);
            if (dstObs == null) {
                PLogger.ne(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, failed to find dst observer");
                return;
            }
            /* FaceBeautify */
            dstObs.faceBeautifyTransferred = false;
            // Both transferred flags are cleared first, so a filter not moved this time is not
            // switched off later by closeFilterIfDynamic because of an earlier transfer.
            srcObs.faceBeautifyTransferred = false;
            if (srcObs.faceBeautifyDynamic) {
                if (!dstObs.faceBeautifyParams.enable) {
                    // byParamSet true marks the destination's copy as dynamic too, so a later call
                    // can move it on again from this device.
                    dstObs.setFaceBeautify(srcObs.faceBeautifyParams, true);
                    dstObs.faceBeautifyTransferred = true;
                    srcObs.faceBeautifyTransferred = true;
                } else {
                    PLogger.ne(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target face beautify is enabled");
                }
            }
            /* BuiltinTransform */
            dstObs.builtinTransformTransferred = false;
            srcObs.builtinTransformTransferred = false;
            if (srcObs.builtinTransformDynamic) {
                if (!dstObs.builtinTransformParams.enable) {
                    dstObs.setBuiltinTransform(srcObs.builtinTransformParams, true);
                    // copy the accumulated transform state from the source observer
                    dstObs.cocoCaptureFrameObserver.setTotalBuiltinTransformParam(
                            srcObs.cocoCaptureFrameObserver.getTotalBuiltinTransformParam());
                    dstObs.builtinTransformTransferred = true;
                    srcObs.builtinTransformTransferred = true;
                } else {
                    PLogger.ne(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target builtin transform is enabled");
                }
            }
            /* QuadTransform */
            dstObs.quadTransformTransferred = false;
            srcObs.quadTransformTransferred = false;
            if (srcObs.quadTransformDynamic) {
                if (!dstObs.quadTransformParams.enable) {
                    dstObs.setQuadTransform(srcObs.quadTransformParams, true);
                    // copy the accumulated transform state from the source observer
                    dstObs.cocoCaptureFrameObserver.setTotalQuadTransformParam(
                            srcObs.cocoCaptureFrameObserver.getTotalQuadTransformParam());
                    dstObs.quadTransformTransferred = true;
                    srcObs.quadTransformTransferred = true;
                } else {
                    PLogger.ne(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target quad transform is enabled");
                }
            }
            /* Brightness */
            dstObs.brightnessTransferred = false;
            srcObs.brightnessTransferred = false;
            if (srcObs.brightnessDynamic) {
                if (!dstObs.videoBrightnessParams.enable) {
                    dstObs.setVideoBrightness(srcObs.videoBrightnessParams, true);
                    dstObs.brightnessTransferred = true;
                    srcObs.brightnessTransferred = true;
                } else {
                    PLogger.ne(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target brightness is enabled");
                }
            }
            /* External Filter */
            dstObs.externalFilterTransferred = false;
            srcObs.externalFilterTransferred = false;
            if (srcObs.externalFilterDynamic) {
                // For the external filter the destination counts as free only when it holds no
                // filter object, since the observer keeps no enable flag for it.
                if (dstObs.externalFilter == null) {
                    // The last argument passes true to byUserTexture, which is the same
                    // value setLocalVideoFilter in this class uses.
                    dstObs.setLocalVideoFilter(srcObs.externalFilter, srcObs.externalFilterConfig,
                            true, true);
                    dstObs.externalFilterTransferred = true;
                    srcObs.externalFilterTransferred = true;
                } else {
                    PLogger.ne(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target external filter is set");
                }
            }
        }
    }

    /** closeFilterIfDynamic
     * Disables every filter of the device that was set dynamically AND has been transferred
     * to another device:
     * FaceBeautify
     * BuiltinTransform
     * QuadTransform
     * Brightness
     * Local External Filter
     * @param targetDeviceId device id to close filters
     */
    void closeFilterIfDynamic(String targetDeviceId) {
        PLogger.ni(TAG, "Trying to close filter of " + targetDeviceId);
        synchronized (filterMapLock) {
            // No observer is created here; a device that never had one has nothing to close.
            RtcCaptureObserver targetObs = this.getTargetObserver(targetDeviceId, false);
            if (targetObs == null) {
                return;
            }
            /* Face Beautify */
            if (targetObs.faceBeautifyDynamic && targetObs.faceBeautifyTransferred) {
                // Only a filter that is still enabled is turned off. Passing byParamSet false also
                // clears faceBeautifyDynamic, and the stored intensity becomes whatever a new
                // FaceBeautifyParams holds.
                if (targetObs.faceBeautifyParams.enable) {
                    FaceBeautifyParams off = new FaceBeautifyParams();
                    off.enable = false;
                    targetObs.setFaceBeautify(off, false);
                }
            }
            /* BuiltinTransform */
            if (targetObs.builtinTransformDynamic && targetObs.builtinTransformTransferred) {
                if (targetObs.builtinTransformParams.enable) {
                    BuiltinTransformParams off = new BuiltinTransformParams();
                    off.enable = false;
                    // Same pattern: the fresh params object with enable false replaces the stored
                    // scaling, rotation and projection values and clears builtinTransformDynamic.
                    targetObs.setBuiltinTransform(off, false);
                }
            }
            /* QuadTransform */
            if (targetObs.quadTransformDynamic && targetObs.quadTransformTransferred) {
                if (targetObs.quadTransformParams.enable) {
                    QuadTransformParams off = new QuadTransformParams();
                    off.enable = false;
                    targetObs.setQuadTransform(off, false);
                }
            }
            /* Brightness */
            if (targetObs.brightnessDynamic && targetObs.brightnessTransferred) {
                if (targetObs.videoBrightnessParams.enable) {
                    VideoBrightnessParams off = new VideoBrightnessParams();
                    off.enable = false;
                    targetObs.setVideoBrightness(off, false);
                }
            }
            /* Local External Filter */
            if (targetObs.externalFilterDynamic && targetObs.externalFilterTransferred) {
                if (targetObs.externalFilter != null) {
                    // A null filter differs from the stored one, so the observer clears the native
                    // external filter, stores the default config and sets externalFilterDynamic to
                    // false.
                    targetObs.setLocalVideoFilter(null, new RtcVideoTextureFilterConfig(),
                            false, false);
                }
            }
        }
    }

    /**
     * Detaches each device's native filter hook before releasing its observer, then empties the
     * map. A later setter on any device therefore starts from a newly created observer.
     */
    public void release() {
        synchronized (filterMapLock) {
            for(Map.Entry<String, RtcCaptureObserver> entry : filterMap.entrySet()) {
                CocoNativeCapturerObserver.setFilter(null, entry.getKey());
                entry.getValue().release();
            }
            filterMap.clear();
        }
    }

    /******************
     * BuiltinTransform
     ******************/
    Constants.QResult setBuiltinTransform(BuiltinTransformParams btParams, String targetDeviceId, boolean byParamSet) {
        // The setters below share one shape: under the lock, get or create the device's observer
        // and delegate to it. Failed comes back only when no observer can be had, which happens
        // for a null or empty device id.
        synchronized (filterMapLock) {
            RtcCaptureObserver obs = getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.setBuiltinTransform(btParams, byParamSet);
            }
            return Constants.QResult.Failed;
        }
    }
    /**************
     * FaceBeautify
     **************/
    Constants.QResult setFaceBeautify(FaceBeautifyParams fbParams, String targetDeviceId, boolean byParamSet) {
        synchronized (filterMapLock) {
            RtcCaptureObserver obs = this.getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.setFaceBeautify(fbParams, byParamSet);
            }
            return Constants.QResult.Failed;
        }
    }
    /**
     * The observer marks face beautify as dynamic on success, even though no params are passed
     * here.
     */
    Constants.QResult setFaceBeautifyEnable(boolean enabled, String targetDeviceId) {
        synchronized (filterMapLock) {
            RtcCaptureObserver obs = this.getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.setFaceBeautifyEnable(enabled);
            }
            return Constants.QResult.Failed;
        }
    }
    /******************
     * Local External Filter
     ******************/
    Constants.QResult setLocalVideoFilter(RtcVideoTextureFilter externalFilter, RtcVideoTextureFilterConfig config,
                                          String targetDeviceId, boolean byParamSet) {
        synchronized (filterMapLock) {
            // One filter object, compared by reference, may be set on only one device. If any
            // other device id already holds it, InvalidArgs is returned and nothing changes. A
            // null filter or null device id skips this check, and a null id then fails in
            // getTargetObserver.
            if (externalFilter != null && targetDeviceId != null) {
                for (Map.Entry<String, RtcCaptureObserver> entry : filterMap.entrySet()) {
                    if (entry.getValue().externalFilter == externalFilter &&
                            !entry.getKey().equals(targetDeviceId)) {
                        PLogger.e(TAG ,"Set same external filter to multiple devices is not allowed");
                        return Constants.QResult.InvalidArgs;
                    }
                }
            }
            RtcCaptureObserver obs = this.getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.setLocalVideoFilter(externalFilter, config, byParamSet, true);
            }
            return Constants.QResult.Failed;
        }
    }
    /**************
     * QuadTransform
     **************/
    Constants.QResult setQuadTransform(QuadTransformParams qtParams, String targetDeviceId, boolean byParamSet) {
        synchronized (filterMapLock) {
            RtcCaptureObserver obs = this.getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.setQuadTransform(qtParams, byParamSet);
            }
            return Constants.QResult.Failed;
        }
    }
    /**************
     * VideoBrightness
     **************/
    Constants.QResult setVideoBrightness(VideoBrightnessParams brightnessParams, String targetDeviceId,
                                         boolean byParamSet) {
        synchronized (filterMapLock) {
            RtcCaptureObserver obs = this.getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.setVideoBrightness(brightnessParams, byParamSet);
            }
            return Constants.QResult.Failed;
        }
    }
    /**************
     * Others
     **************/
    Constants.QResult updateFaceBeautifyIntensity(float intensity, String targetDeviceId) {
        synchronized (filterMapLock) {
            RtcCaptureObserver obs = this.getTargetObserver(targetDeviceId, true);
            if (obs != null) {
                return obs.updateFaceBeautifyIntensity(intensity);
            }
            return Constants.QResult.Failed;
        }
    }

}
