/*
 * Stores one capture device's filter settings: flags and values for face beauty, brightness,
 * smoothness, an internal filter and an external texture filter, plus two running transform
 * totals. Both setBuiltinTransformParameters overloads pass their arguments through accumulate,
 * which builds a new array on every call. The total getters and setters hand out and take in
 * copies, so a caller can save a total and restore it later without sharing the array. The capture
 * pipeline calls onVideoFrameFilter once per frame, and the setters may be called in any order.
 */
package com.welvavia.rtc.video;

import com.welvavia.coco.api.IVideoFrameFilter;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcVideoTextureFilter;

import video.pano.EglBase;
import video.pano.VideoFrame;

/**
 * The filter settings of one capture device, applied to its frames by the capture pipeline. A
 * transform call without reset adds to the total so far; with reset it replaces the total.
 */
public class CocoCaptureFrameObserver implements IVideoFrameFilter {
    private final EglBase.Context mEglSharedContext;
    private boolean mInternalFilter;
    private boolean mFaceBeauty;
    private float mBeautifyIntensity;
    private boolean mBuiltinTransform;
    /**
     * Seven slots in the order of the seven-parameter setter: x and y scaling, x, y and z
     * rotation, then x and y projection. All start at zero.
     */
    private float[] mTotalBuiltinTransform = new float[7];
    /**
     * Eight slots holding x then y for each corner, in the order top-left, top-right, bottom-left,
     * bottom-right.
     */
    private float[] mTotalQuadTransform = new float[8];
    /**
     * This flag is overwritten on every quad call and is never accumulated, so the last call's
     * mirror value wins whatever reset says.
     */
    private boolean mQuadMirror;
    private boolean mExtBrightness;
    private float mBrightness;
    private float mSmoothness;
    private RtcVideoTextureFilter mExternalFilter;
    private Constants.TextureType mTextureType;
    private boolean mWithYuv;

    public CocoCaptureFrameObserver(EglBase.Context eglSharedContext) {
        mEglSharedContext = eglSharedContext;
    }

    /**
     * Clears only the internal flag and the external filter. Beauty, brightness, smoothness and
     * both transform totals keep their values.
     */
    public void release() {
        mInternalFilter = false;
        mExternalFilter = null;
    }

    public Constants.QResult enableInternalFilter(boolean enable) {
        mInternalFilter = enable;
        return Constants.QResult.OK;
    }

    public void setDoFaceBeauty(boolean enable) {
        mFaceBeauty = enable;
    }

    public void setBeautifyIntensity(float intensity) {
        mBeautifyIntensity = intensity;
    }

    public void setDoBuiltinTransform(boolean enable) {
        mBuiltinTransform = enable;
    }

    public void setBuiltinTransformParameters(boolean reset, float xScaling, float yScaling, float xRotation,
                                              float yRotation, float zRotation, float xProjection, float yProjection) {
        // With a total of {1, 1, 0, 0, 0, 0, 0}, reset false and xScaling 0.5, the first slot
        // becomes 1.5.
        mTotalBuiltinTransform = accumulate(mTotalBuiltinTransform, reset,
                xScaling, yScaling, xRotation, yRotation, zRotation, xProjection, yProjection);
    }

    /** The quad form: one delta per corner, top-left, top-right, bottom-left, bottom-right. */
    public void setBuiltinTransformParameters(boolean reset, boolean mirror, float tlx, float tly, float trx,
                                              float try_, float blx, float bly, float brx, float bry) {
        mQuadMirror = mirror;
        mTotalQuadTransform = accumulate(mTotalQuadTransform, reset, tlx, tly, trx, try_, blx, bly, brx, bry);
    }

    public float[] getTotalBuiltinTransformParam() {
        return mTotalBuiltinTransform.clone();
    }

    public void setTotalBuiltinTransformParam(float[] total) {
        // A later non-reset call writes as many slots as it has parameters, so this array needs at
        // least seven entries. Any extra entries are kept until a reset call shrinks the array
        // back to seven.
        mTotalBuiltinTransform = total.clone();
    }

    public float[] getTotalQuadTransformParam() {
        return mTotalQuadTransform.clone();
    }

    public void setTotalQuadTransformParam(float[] total) {
        mTotalQuadTransform = total.clone();
    }

    public void setDoExtBrightness(boolean enable) {
        mExtBrightness = enable;
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    public void setSmoothness(float smoothness) {
        mSmoothness = smoothness;
    }

    /**
     * Passing null clears the external filter the same way release does. The result is always OK.
     */
    public Constants.QResult setExternalFilter(RtcVideoTextureFilter filter, Constants.TextureType textureType,
                                               boolean withYuv, boolean byUserTexture) {
        mExternalFilter = filter;
        mTextureType = textureType;
        mWithYuv = withYuv;
        return Constants.QResult.OK;
    }

    /**
     * Frames pass on unchanged: drawing the settings above into a frame is the GL work of the SDK's
     * renderer, which this class does not do.
     */
    @Override
    public void onVideoFrameFilter(VideoFrame frame) {
    }

    /**
     * With reset, the new zeroed array of parameter length makes the result equal the parameters.
     * Without reset, a clone of the total gets each parameter added. For a total of {0.2, 0.1} and
     * parameters {0.3, -0.1}, a non-reset call gives {0.5, 0.0} and a reset call gives {0.3,
     * -0.1}. The input array is never changed, so copies handed out earlier stay as they were.
     */
    private static float[] accumulate(float[] total, boolean reset, float... params) {
        float[] result = reset ? new float[params.length] : total.clone();
        for (int i = 0; i < params.length; i++) {
            result[i] += params[i];
        }
        return result;
    }
}
