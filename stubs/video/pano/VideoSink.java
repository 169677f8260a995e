// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): a consumer of video frames.
package video.pano;

public interface VideoSink {
    void onFrame(VideoFrame frame);

    void setDeviceMirror(boolean deviceMirror);
}
