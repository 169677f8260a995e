// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): renderer scaling types and events.
package video.pano;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED, SCALE_ASPECT_ADJUST }

    public enum ScalingRatio { SCALE_RATIO_FIT, SCALE_RATIO_ORIGINAL, SCALE_RATIO_NONE }

    public interface RendererEvents {
        void onFirstFrameRendered();
    }
}
