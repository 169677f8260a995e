// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): marks members native code calls.
package video.pano.rtc.base.annotation;

public @interface CalledByNative {
}
