// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): hardware encoder factory settings.
package video.pano;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
