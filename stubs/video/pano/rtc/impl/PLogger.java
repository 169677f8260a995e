// Stand-in for the RTC SDK's logger (video.pano, not on Maven Central): writes to android.util.Log.
package video.pano.rtc.impl;

import android.content.Context;
import android.util.Log;

public class PLogger {
    public static void initLogger(Context context) {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void ni(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void nw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void ne(String tag, String msg) {
        Log.e(tag, msg);
    }
}
