// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): hardware decoder factory settings.
package video.pano;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
