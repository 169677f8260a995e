// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): the GL drawer a renderer is given.
package video.pano;

public class GlRectDrawer {
}
