// Stand-in for the Pangle (CSJ) ad SDK (not on Maven Central): the app's privacy answers to the SDK.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean alist();

    public abstract String getDevImei();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract String getDevOaid();

    public abstract LocationProvider getTTLocation();
}
