// Stand-in for the Android_CN_OAID library (not on Maven Central): this host has no maker OAID service, so a lookup answers with an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new OAIDException("OAID is not supported on this device"));
    }
}
