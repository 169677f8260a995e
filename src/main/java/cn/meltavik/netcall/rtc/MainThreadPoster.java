/*
 * Runs a Runnable on the Android main thread: directly when already there, otherwise posted
 * through one lazily created main-looper Handler shared by all callers.
 */
package cn.meltavik.netcall.rtc;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    private static final Object lock = new Object();
    private static Handler mainHandler;

    /**
     * The lock ensures the Handler is created once even when threads race.
     */
    private static Handler getMainHandler() {
        synchronized (lock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public static void runOnMainThread(Runnable r) {
        if (!isMainThread()) {
            getMainHandler().post(r);
        } else {
            // Runs synchronously, so the caller waits for r.
            r.run();
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
