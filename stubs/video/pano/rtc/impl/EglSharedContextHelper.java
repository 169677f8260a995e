// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): no shared EGL context exists here.
package video.pano.rtc.impl;

import video.pano.EglBase;

public class EglSharedContextHelper {
    public static EglBase.Context getEglSharedContext() {
        return null;
    }
}
