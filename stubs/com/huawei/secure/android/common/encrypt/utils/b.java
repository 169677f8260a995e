// Stand-in for the Huawei secure library's internal logger (not on Maven Central): the call app.log makes, to logcat as an error.
package com.huawei.secure.android.common.encrypt.utils;

import android.util.Log;

public class b {
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
