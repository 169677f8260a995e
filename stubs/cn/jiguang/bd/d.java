// Stand-in for a JCore internal logger (SDK not on Maven Central): the call app.log makes, to logcat as an error.
package cn.jiguang.bd;

import android.util.Log;

public class d {
    public static void g(String tag, String msg) {
        Log.e(tag, msg);
    }
}
