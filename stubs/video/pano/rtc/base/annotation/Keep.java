// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): marks members kept from shrinking.
package video.pano.rtc.base.annotation;

public @interface Keep {
}
