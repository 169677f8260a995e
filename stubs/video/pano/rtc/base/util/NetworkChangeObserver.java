// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): told of network type changes.
package video.pano.rtc.base.util;

public interface NetworkChangeObserver {
    void onNetworkChanged(NetworkUtils.NetworkType type);
}
