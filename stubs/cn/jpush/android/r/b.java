// Stand-in for a JPush internal logger (SDK not on Maven Central): the call app.log makes, to logcat as an error.
package cn.jpush.android.r;

import android.util.Log;

public class b {
    public static void f(String tag, String msg) {
        Log.e(tag, msg);
    }
}
