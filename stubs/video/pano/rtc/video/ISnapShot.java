// Stand-in for the RTC SDK's video layer (video.pano, not on Maven Central): receives one NV21 snapshot frame.
package video.pano.rtc.video;

import java.nio.ByteBuffer;

public interface ISnapShot {
    void onSnapShot(ByteBuffer nv21, int width, int height, int rotation);
}
