// Stand-in for the RTC SDK's video renderer (video.pano, not on Maven Central): keeps the view port a frame is
// fitted to (scaling, zoom, moving); drawing the frame needs the native GL layer and is not done here.
package video.pano.rtc.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import video.pano.EglBase;
import video.pano.GlRectDrawer;
import video.pano.RendererCommon;
import video.pano.VideoFrame;
import video.pano.VideoSink;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    protected RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private boolean deviceMirror;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private float zoom = 1f;
    private int offsetX;
    private int offsetY;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only rendererEvents is kept in this stub; the shared EGL context, config attributes and
     * drawer are ignored, while the SDK's renderer uses them to set up its GL drawing.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes,
                     GlRectDrawer drawer) {
        this.rendererEvents = rendererEvents;
    }

    public void release() {
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        boolean rotated = frame.getRotation() % 180 != 0;
        frameWidth = rotated ? frame.getBuffer().getHeight() : frame.getBuffer().getWidth();
        frameHeight = rotated ? frame.getBuffer().getWidth() : frame.getBuffer().getHeight();
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (rendererEvents != null) {
                rendererEvents.onFirstFrameRendered();
            }
        }
        postInvalidate();
    }

    @Override
    public void setDeviceMirror(boolean deviceMirror) {
        this.deviceMirror = deviceMirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setScalingRatio(RendererCommon.ScalingRatio ratio) {
        if (ratio == RendererCommon.ScalingRatio.SCALE_RATIO_FIT) {
            zoom = 1f;
            offsetX = 0;
            offsetY = 0;
        } else if (ratio == RendererCommon.ScalingRatio.SCALE_RATIO_ORIGINAL && fitScale() > 0) {
            zoom = 1f / fitScale();
        }
    }

    /** ratio is the inverse zoom step: 0.5 doubles the size, keeping the focus point in place. */
    public void setScalingRatioWithFocus(float ratio, int focusX, int focusY) {
        float step = 1f / ratio;
        offsetX = (int) (focusX - (focusX - offsetX) * step);
        offsetY = (int) (focusY - (focusY - offsetY) * step);
        zoom *= step;
    }

    public void setMovingDistance(int deltaX, int deltaY) {
        offsetX += deltaX;
        offsetY += deltaY;
    }

    public void redrawFrame() {
        postInvalidate();
    }

    private float fitScale() {
        if (frameWidth == 0 || frameHeight == 0) {
            return 0f;
        }
        float sx = (float) getWidth() / frameWidth;
        float sy = (float) getHeight() / frameHeight;
        return scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    public int getViewPortWidth() {
        return (int) (frameWidth * fitScale() * zoom);
    }

    public int getViewPortHeight() {
        return (int) (frameHeight * fitScale() * zoom);
    }

    public int getViewPortX() {
        return (getWidth() - getViewPortWidth()) / 2;
    }

    public int getViewPortY() {
        return (getHeight() - getViewPortHeight()) / 2;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
