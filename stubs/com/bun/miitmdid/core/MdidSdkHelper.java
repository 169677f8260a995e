// Stand-in for the MSA OAID SDK (not on Maven Central): this host has no device-id service, so every device answers "not supported" with an empty id.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(false, () -> "");
    }

    public interface IIdentifierListener {
        void OnSupport(boolean supported, IdSupplier supplier);
    }

    public interface IdSupplier {
        String getOAID();
    }
}
