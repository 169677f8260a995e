// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): main-thread helpers.
package video.pano.rtc.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runningOnUiThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
