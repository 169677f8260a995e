// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): a video encoder factory type.
package video.pano;

public interface VideoEncoderFactory {
}
