// Stand-in for MobTech's MobSDK (not on Maven Central): keeps the app key; it collects no data, so the policy grant
// changes nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static String appKey;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.appKey = appKey;
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }

    public static String getAppkey() {
        return appKey;
    }
}
