/*
 * Holds the filter state of one capture device and pushes each change into its
 * CocoCaptureFrameObserver. Each setter compares the requested enable flag with the stored one.
 * Only on a change does it work out whether face beautify, builtin transform, quad transform or
 * brightness will still be on, switch the internal filter to match and toggle that stage,
 * returning early if the switch fails. Parameters are pushed only while enabled, then copied into
 * the stored params and the dynamic flag is set from byParamSet. Builtin and quad transform refuse
 * to be enabled together, and the external filter is handled apart from the internal filter.
 */
package com.welvavia.rtc.video;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcVideoTextureFilter;
import com.welvavia.rtc.api.RtcVideoTextureFilterConfig;
import com.welvavia.rtc.api.model.BuiltinTransformParams;
import com.welvavia.rtc.api.model.FaceBeautifyParams;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.api.model.VideoBrightnessParams;

import video.pano.EglBase;
import video.pano.rtc.impl.PLogger;

public class RtcCaptureObserver {
    private static final String TAG = "RtcCaptureObserver";

    /**
     * Native-facing frame observer built in the constructor; the manager registers it with the
     * native capturer for the device.
     */
    public CocoCaptureFrameObserver cocoCaptureFrameObserver;

    /**
     * Each filter keeps its params as last applied, a Dynamic flag holding byParamSet from the
     * last setter call, and a Transferred flag that only the manager writes when it copies the
     * filter between devices.
     */
    public FaceBeautifyParams faceBeautifyParams = new FaceBeautifyParams();
    public boolean faceBeautifyDynamic = false;
    public boolean faceBeautifyTransferred = false;

    public BuiltinTransformParams builtinTransformParams = new BuiltinTransformParams();
    public boolean builtinTransformDynamic = false;
    public boolean builtinTransformTransferred = false;

    public QuadTransformParams quadTransformParams = new QuadTransformParams();
    public boolean quadTransformDynamic = false;
    public boolean quadTransformTransferred = false;

    public VideoBrightnessParams videoBrightnessParams = new VideoBrightnessParams();
    public boolean brightnessDynamic = false;
    public boolean brightnessTransferred = false;

    /**
     * The external filter has no enable flag; a non-null reference means a filter is set.
     */
    public RtcVideoTextureFilter externalFilter = null;
    public RtcVideoTextureFilterConfig externalFilterConfig = new RtcVideoTextureFilterConfig();
    public boolean externalFilterDynamic = false;
    public boolean externalFilterTransferred = false;

    /**
     * All four enable flags are forced to false, so the first enabling setter sees a change and
     * turns the internal filter and its stage on.
     */
    public RtcCaptureObserver(EglBase.Context eglSharedContext) {
        cocoCaptureFrameObserver = new CocoCaptureFrameObserver(eglSharedContext);
        faceBeautifyParams.enable = false;
        builtinTransformParams.enable = false;
        quadTransformParams.enable = false;
        videoBrightnessParams.enable = false;
    }

    /**
     * Stored params and flags are left unchanged; only the frame observer is released and the
     * filter reference dropped.
     */
    public void release() {
        cocoCaptureFrameObserver.release();
        externalFilter = null;
    }

    /******************
     * BuiltinTransform
     ******************/
    public Constants.QResult setBuiltinTransform(BuiltinTransformParams btParams, boolean byParamSet) {
        boolean shouldEnable = btParams.enable;
        // Enabling is refused while quad transform is on, before any state changes; disabling is
        // always allowed.
        if (shouldEnable && quadTransformParams.enable) {
            PLogger.nw(TAG, "VideoQuadTransform is used already.");
            return Constants.QResult.InvalidArgs;
        }
        if (this.builtinTransformParams.enable != shouldEnable) {
            // Example: enabling builtin transform with everything else off gives true and turns
            // the internal filter on. Disabling it while brightness is still on also gives true,
            // so the internal filter stays on.
            boolean shouldEffectiveFilter = faceBeautifyParams.enable || shouldEnable
                    || quadTransformParams.enable || videoBrightnessParams.enable;
            Constants.QResult ret = cocoCaptureFrameObserver.enableInternalFilter(shouldEffectiveFilter);
            if (ret != Constants.QResult.OK){
                return ret;
            }
            cocoCaptureFrameObserver.setDoBuiltinTransform(btParams.enable);
        }
        // Parameters reach the native side only while enabled; when disabling they are only stored
        // below.
        if (btParams.enable) {
            cocoCaptureFrameObserver.setBuiltinTransformParameters(btParams.bReset, btParams.xScaling,
                    btParams.yScaling, btParams.xRotation, btParams.yRotation, btParams.zRotation,
                    btParams.xProjection, btParams.yProjection);
        }
        // Stored as a field-by-field copy, so the caller's params object is not kept.
        this.builtinTransformParams.enable = btParams.enable;
        this.builtinTransformParams.bReset = btParams.bReset;
        this.builtinTransformParams.xScaling = btParams.xScaling;
        this.builtinTransformParams.yScaling = btParams.yScaling;
        this.builtinTransformParams.xRotation = btParams.xRotation;
        this.builtinTransformParams.yRotation = btParams.yRotation;
        this.builtinTransformParams.zRotation = btParams.zRotation;
        this.builtinTransformParams.xProjection = btParams.xProjection;
        this.builtinTransformParams.yProjection = btParams.yProjection;

        // Every successful call, including one that disables, overwrites the dynamic flag with
        // byParamSet.
        this.builtinTransformDynamic = byParamSet;

        return Constants.QResult.OK;
    }
    /**************
     * FaceBeautify
     **************/
    public Constants.QResult setFaceBeautify(FaceBeautifyParams params, boolean byParamSet) {
        // As in the transform setters, a failure from enableInternalFilter stores nothing and is
        // returned, so the saved params still match the native state.
        Constants.QResult ret = Constants.QResult.OK;
        if (faceBeautifyParams.enable != params.enable) {
            boolean effectiveFilter = params.enable || builtinTransformParams.enable
                    || quadTransformParams.enable || videoBrightnessParams.enable;
            ret = cocoCaptureFrameObserver.enableInternalFilter(effectiveFilter);
            if (ret != Constants.QResult.OK){
                return ret;
            }
            cocoCaptureFrameObserver.setDoFaceBeauty(params.enable);
        }
        // Intensity is pushed on every enabling call, so a repeated call with enable true just
        // updates it.
        if (params.enable) {
            cocoCaptureFrameObserver.setBeautifyIntensity(params.intensity);
        }
        faceBeautifyParams.enable = params.enable;
        faceBeautifyParams.intensity = params.intensity;

        faceBeautifyDynamic = byParamSet;

        return ret;
    }

    /**
     * Turns face beautify on or off without changing intensity. On enable it re-applies the stored
     * intensity, so an earlier updateFaceBeautifyIntensity made while disabled takes effect.
     * Marks the filter dynamic unless the internal filter fails to switch.
     */
    public Constants.QResult setFaceBeautifyEnable(boolean enabled) {
        Constants.QResult ret = Constants.QResult.OK;
        if (faceBeautifyParams.enable != enabled) {
            boolean effectiveFilter = enabled || builtinTransformParams.enable
                    || quadTransformParams.enable || videoBrightnessParams.enable;
            ret = cocoCaptureFrameObserver.enableInternalFilter(effectiveFilter);
            if (ret != Constants.QResult.OK){
                return ret;
            }
            cocoCaptureFrameObserver.setDoFaceBeauty(enabled);
        }
        if (enabled) {
            cocoCaptureFrameObserver.setBeautifyIntensity(faceBeautifyParams.intensity);
        }
        this.faceBeautifyParams.enable = enabled;

        this.faceBeautifyDynamic = true;

        return ret;
    }

    /**************
     * External Filter
     **************/
    public Constants.QResult setLocalVideoFilter(RtcVideoTextureFilter externalFilter,
                                                 RtcVideoTextureFilterConfig viConfig,
                                                 boolean byParamSet, boolean byUserTexture) {
        // The native call happens only when the filter object itself changes, compared by
        // reference. Passing the same filter with a new config just stores the config. On failure
        // nothing is stored and the native result is returned.
        if (externalFilter != this.externalFilter) {
            Constants.QResult ret = cocoCaptureFrameObserver.setExternalFilter(
                    externalFilter, viConfig.textureType, viConfig.withYuv, byUserTexture);
            if (ret != Constants.QResult.OK) {
                PLogger.nw(TAG, "Failed to setLocalVideoFilter. Texture type conflict maybe.");
                return ret;
            }
            this.externalFilter = externalFilter;
        }
        // Config fields are copied whether or not the filter object changed.
        this.externalFilterConfig.textureType = viConfig.textureType;
        this.externalFilterConfig.withYuv = viConfig.withYuv;

        this.externalFilterDynamic = byParamSet;

        return Constants.QResult.OK;
    }

    /**************
     * QuadTransform
     **************/
    public Constants.QResult setQuadTransform(QuadTransformParams params, boolean byParamSet) {
        // Mirror of the check in setBuiltinTransform: quad transform cannot be enabled while
        // builtin transform is on.
        boolean btStatus = builtinTransformParams.enable;
        if (btStatus && params.enable) {
            PLogger.nw(TAG, "PanoOptionBuiltinTransform is used already.");
            return Constants.QResult.InvalidArgs;
        }
        if (this.quadTransformParams.enable != params.enable) {
            boolean effectiveFilter = faceBeautifyParams.enable
                    || btStatus || params.enable || videoBrightnessParams.enable;
            Constants.QResult ret = cocoCaptureFrameObserver.enableInternalFilter(effectiveFilter);
            if (ret != Constants.QResult.OK){
                return ret;
            }
            // Quad transform toggles the same native transform stage that setBuiltinTransform
            // uses; the check above keeps the two from being on together.
            cocoCaptureFrameObserver.setDoBuiltinTransform(params.enable);
        }
        if (params.enable) {
            // Only the corner named by index gets the deltas, and the other values stay 0.
            // Example: index TopRight with xDeltaAxis 0.1 and yDeltaAxis -0.2 sends trx 0.1 and
            // try_ -0.2 with zeros elsewhere. An index matching none of the four corners sends all
            // zeros.
            float tlx = 0f;
            float tly = 0f;
            float trx = 0f;
            float try_ = 0f;
            float blx = 0f;
            float bly = 0f;
            float brx = 0f;
            float bry = 0f;
            if (params.index.getValue() == Constants.QuadIndex.TopLeft.getValue()) {
                tlx = params.xDeltaAxis;
                tly = params.yDeltaAxis;
            } else if (params.index.getValue() == Constants.QuadIndex.TopRight.getValue()) {
                trx = params.xDeltaAxis;
                try_ = params.yDeltaAxis;
            } else if (params.index.getValue() == Constants.QuadIndex.BottomLeft.getValue()) {
                blx = params.xDeltaAxis;
                bly = params.yDeltaAxis;
            } else if (params.index.getValue() == Constants.QuadIndex.BottomRight.getValue()) {
                brx = params.xDeltaAxis;
                bry = params.yDeltaAxis;
            }
            // This overload takes the reset and mirror flags and then eight corner values in the
            // order top-left, top-right, bottom-left, bottom-right.
            cocoCaptureFrameObserver.setBuiltinTransformParameters(
                    params.bReset, params.bMirror,
                    tlx, tly, trx, try_, blx, bly, brx, bry);
        }
        this.quadTransformParams.enable = params.enable;
        this.quadTransformParams.bReset = params.bReset;
        this.quadTransformParams.index = params.index;
        this.quadTransformParams.xDeltaAxis = params.xDeltaAxis;
        this.quadTransformParams.yDeltaAxis = params.yDeltaAxis;
        this.quadTransformParams.bMirror = params.bMirror;

        this.quadTransformDynamic = byParamSet;

        return Constants.QResult.OK;
    }
    /**************
     * Extra brightness and smoothness
     **************/
    public Constants.QResult setVideoBrightness(VideoBrightnessParams brightnessParams, boolean byParamSet) {
        // Brightness has no exclusion rule; it only counts toward whether the internal filter
        // stays on.
        if (this.videoBrightnessParams.enable != brightnessParams.enable) {
            boolean effectiveFilter = faceBeautifyParams.enable || builtinTransformParams.enable
                    || quadTransformParams.enable || brightnessParams.enable;
            Constants.QResult ret = cocoCaptureFrameObserver.enableInternalFilter(effectiveFilter);
            if (ret != Constants.QResult.OK){
                return ret;
            }
            cocoCaptureFrameObserver.setDoExtBrightness(brightnessParams.enable);
        }
        // Brightness and smoothness are both pushed on every enabling call, even when neither
        // changed.
        if (brightnessParams.enable) {
            cocoCaptureFrameObserver.setBrightness(brightnessParams.brightness);
            cocoCaptureFrameObserver.setSmoothness(brightnessParams.smoothness);
        }
        this.videoBrightnessParams.enable = brightnessParams.enable;
        this.videoBrightnessParams.brightness = brightnessParams.brightness;
        this.videoBrightnessParams.smoothness = brightnessParams.smoothness;

        this.brightnessDynamic = byParamSet;

        return Constants.QResult.OK;
    }
    /**************
     * Others
     **************/
    public Constants.QResult updateFaceBeautifyIntensity(float intensity) {
        // Intensity is stored even while face beautify is off and pushed only when it is on. The
        // call always marks the filter dynamic and returns OK.
        this.faceBeautifyParams.intensity = intensity;
        if (this.faceBeautifyParams.enable) {
            cocoCaptureFrameObserver.setBeautifyIntensity(intensity);
        }

        this.faceBeautifyDynamic = true;

        return Constants.QResult.OK;
    }

}
