// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): receives a capturer's events.
package video.pano;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
