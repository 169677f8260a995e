// Stand-in for the Tencent GDT ad SDK (not on Maven Central): SDK setup; nothing to set up, since ads never fill here.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }

    /** The SDK's own spelling; the caller only makes sure the manager exists. */
    public static void getGDTAdManger() {
    }
}
