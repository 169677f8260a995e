// Stand-in for a JCore internal logger (SDK not on Maven Central): the call app.log makes, to logcat at debug level.
package cn.jiguang.an;

import android.util.Log;

public class a {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
