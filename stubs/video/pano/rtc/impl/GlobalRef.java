// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): holds the application context.
package video.pano.rtc.impl;

import android.content.Context;

public class GlobalRef {
    public static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
