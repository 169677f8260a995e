// Stand-in for the Tencent GDT ad SDK (not on Maven Central): global ad settings (personalised ads, install channel); they only steer ad serving, which doesn't happen here.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setPersonalizedState(int state) {
    }

    public static void setChannel(int channel) {
    }
}
