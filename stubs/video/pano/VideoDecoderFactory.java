// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): a video decoder factory type.
package video.pano;

public interface VideoDecoderFactory {
}
