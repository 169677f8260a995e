// Stand-in for the RTC SDK's screen capture (video.pano, not on Maven Central): told whether capture was allowed.
package video.pano.rtc.impl.screen;

public interface ScreenPermissionCallback {
    void onScreenPermissionRequest(boolean success);
}
