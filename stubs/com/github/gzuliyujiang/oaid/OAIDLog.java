// Stand-in for the Android_CN_OAID library (not on Maven Central): its logger, to logcat.
package com.github.gzuliyujiang.oaid;

import android.util.Log;

public final class OAIDLog {
    public static void print(Object log) {
        Log.d("OAID", String.valueOf(log));
    }
}
