// Stand-in for the Pangle (CSJ) ad SDK (not on Maven Central): the ad loader factory.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }
}
