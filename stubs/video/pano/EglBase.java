// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): EGL context holder type.
package video.pano;

public interface EglBase {
    int[] CONFIG_PLAIN = new int[0];

    interface Context {
    }
}
