// Stand-in for the Pangle (CSJ) ad SDK (not on Maven Central): the calls the ad provider makes; init succeeds, ads never fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    private TTAdSdk() {
    }

    /** Answers on the main thread, as the SDK does once its setup is done. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Never calls fail; the real SDK can.
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
