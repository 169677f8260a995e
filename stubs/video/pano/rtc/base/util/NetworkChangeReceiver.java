// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): turns connectivity broadcasts into network types.
package video.pano.rtc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context context;
    private NetworkChangeObserver observer;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    public void setNetworkChangeObserver(NetworkChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (observer != null) {
            observer.onNetworkChanged(NetworkUtils.getConnectivityStatus(context));
        }
    }
}
