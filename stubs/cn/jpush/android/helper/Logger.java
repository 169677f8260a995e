// Stand-in for JPush's internal logger (SDK not on Maven Central): the calls app.log makes, to logcat as warnings.
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void ww(String tag, String msg) {
        Log.w(tag, msg);
    }
}
