/*
 * A SurfaceViewRenderer subclass serves as the IVideoRender view, translating the interface's
 * scaling and mirror settings to the renderer's own enums and remembering them in fields so the
 * getters can report them. Rendering is set up once, on window attach or an explicit init call, by
 * loading native libraries and binding to the shared EGL context. Detaching releases it and clears
 * the init flag, so the next attach sets it up again. Touch events are offered to a user listener,
 * then the parent renderer, then an internal listener. Each rendered frame is reported to a
 * RemoteControlView parent.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.welvavia.rtc.impl.RtcEngineImpl;

import video.pano.EglBase;
import video.pano.GlRectDrawer;
import video.pano.RendererCommon;
import video.pano.VideoFrame;
import video.pano.rtc.impl.EglSharedContextHelper;
import video.pano.rtc.render.SurfaceViewRenderer;

/**
 * 用来显示视频的视图。
 *
 * <p>此类封装了 SurfaceViewRenderer 类，使其更容易使用。</p>
 *
 */
public class RtcView extends SurfaceViewRenderer implements IVideoRender {


    /**
     * 缩放模式。默认值是 {@link ScalingType#SCALE_ASPECT_FIT}。
     */
    private ScalingType mScaleType = ScalingType.SCALE_ASPECT_FIT;
    /**
     * 是否在镜像模式。默认值是 false
     */
    private boolean mMirror = false;

    /**
     * 用户设置的触摸监听和 RTC 内部使用的触摸监听
     */
    private OnTouchListener mUserTouchListener;
    /**
     * Set only through setRtcTouchListener and kept apart from the user listener, because
     * setOnTouchListener is overridden and never hands listeners to the base View.
     */
    private OnTouchListener mRtcTouchListener;

    /**
     * 是否初始化过。
     */
    private boolean mHasInit = false;

    public RtcView(Context context) {
        super(context);
    }

    public RtcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 返回视频是否处于镜像模式。
     *
     * @return 是否处于镜像模式。
     * <ul>
     * <li>true 是：镜像模式。</li>
     * <li>false 否：非镜像模式。</li>
     * </ul>
     */
    @Override
    public boolean getMirror() {
        return mMirror;
    }

    /**
     * 获取渲染时的缩放模式。
     *
     * @return scalingType 缩放模式。
     */
    @Override
    public ScalingType getScalingType() {
        return mScaleType;
    }

    /**
     * 初始化SurfaceViewRenderer的渲染上下文参数
     * @param rendererEvents 事件回调，包括首帧回调和首次渲染回调
     */
    public void init(RendererCommon.RendererEvents rendererEvents) {
        if (!mHasInit) {
            RtcEngineImpl.initNativeLibs();
            try {
                // A link error from native setup is caught here, so the scaling step and the flag
                // below still run.
                init(EglSharedContextHelper.getEglSharedContext(), rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                //加载so报错的时候兼容性处理
            }

            // Pushes the remembered scaling type (SCALE_ASPECT_FIT unless changed earlier) into
            // the freshly initialized renderer.
            setScalingType(mScaleType);
            mHasInit = true;
        } else if (rendererEvents != this.rendererEvents) {
            //已初始化时只更新事件回调
            this.rendererEvents = rendererEvents;
        }
    }

    /**
     * 生命周期方法onAttachedToWindow中调用初始化。
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passes the current rendererEvents, so a callback given to an earlier init call survives
        // a detach and re-attach.
        init(rendererEvents);
    }

    /**
     * 生命周期方法onDetachedFromWindow中调用释放。
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release also clears mHasInit, which lets the next onAttachedToWindow run the full setup
        // again.
        release();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
        //父容器为遥控视图时，通知其收到了新的视频帧
        ViewParent parent = getParent();
        // Only a RemoteControlView parent is told; any other parent type gets no notice.
        if (parent instanceof RemoteControlView) {
            ((RemoteControlView) parent).onFrame();
        }
    }

    /**
     * 拦截所触摸的事件，优先获取一次用户自定义事件，再进行继续执行RTC预设事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result is true if either listener consumes the event, and the base class's own
        // result is ignored. For example, a user listener returning false and an RTC listener
        // returning true gives true. The RTC listener is called even when the user listener
        // already consumed the event.
        boolean ret = mUserTouchListener != null && mUserTouchListener.onTouch(this, event);
        super.onTouchEvent(event);
        if (mRtcTouchListener != null && mRtcTouchListener.onTouch(this, event)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 释放渲染上下文，同时允许下次重新初始化context
     */
    @Override
    public void release() {
        super.release();
        mHasInit  = false;
    }

    /**
     * 设置镜像模式。
     * @param mirror 是否使用镜像模式。
     * <ul>
     * <li>true：使用镜像模式。</li>
     * <li>false：不使用镜像模式。</li>
     * </ul>
     */
    @Override
    public void setMirror(boolean mirror) {
        mMirror = mirror;
        super.setMirror(mirror);
    }

    @Override
    public void setMovingDistance(int deltaX, int deltaY) {
        // A zero move in both directions is dropped before it reaches the renderer.
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        super.setMovingDistance(deltaX, deltaY);
    }

    /**
     * 设置自定义事件。
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Only stored here; onTouchEvent is what calls this listener.
        mUserTouchListener = l;
    }

    /**
     * 设置RTC预设事件
     */
    public void setRtcTouchListener(OnTouchListener l) {
        mRtcTouchListener = l;
    }

    /**
     * 设置渲染时的缩放倍数。
     */
    @Override
    public void setScalingRatio(IVideoRender.ScalingRatio scale) {
        RendererCommon.ScalingRatio r;
        switch (scale) {
            case SCALE_RATIO_FIT:
                r = RendererCommon.ScalingRatio.SCALE_RATIO_FIT;
                break;
            case SCALE_RATIO_ORIGINAL:
                r = RendererCommon.ScalingRatio.SCALE_RATIO_ORIGINAL;
                break;
            // Any value other than FIT or ORIGINAL maps to SCALE_RATIO_NONE.
            default:
                r = RendererCommon.ScalingRatio.SCALE_RATIO_NONE;
                break;
        }
        super.setScalingRatio(r);
    }

    /**
     * 以给定焦点缩放，传给父类的是缩放倍数的倒数；倍数为0时忽略
     */
    @Override
    public void setScalingRatioWithFocus(float scale, int focusX, int focusY) {
        // Skipping zero avoids dividing by it. For example, scale 2 is sent to the parent as 0.5.
        if (scale ==0) {
            return;
        }
        super.setScalingRatioWithFocus(1/scale, focusX, focusY);
    }

    /**
     * 设置渲染时的缩放模式。
     * @param scalingType 缩放模式。
     * <ul>
     * <li>{@link ScalingType#SCALE_ASPECT_FILL}：裁剪视频，使其充满视图。</li>
     * <li>{@link ScalingType#SCALE_ASPECT_FIT}：缩放视频，使其适合视图。</li>
     * </ul>
     */
    @Override
    public void setScalingType(ScalingType scalingType) {
        // The requested type is stored before mapping, so getScalingType returns it even when the
        // default branch falls back to SCALE_ASPECT_FIT.
        mScaleType = scalingType;
        RendererCommon.ScalingType t;
        switch (scalingType) {
            case SCALE_ASPECT_ADJUST:
                t = RendererCommon.ScalingType.SCALE_ASPECT_ADJUST;
                break;
            case SCALE_ASPECT_BALANCED:
                t = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            case SCALE_ASPECT_FILL:
                t = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_FIT:
                t = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            default:
                t = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
        }
        super.setScalingType(t);
    }
}
