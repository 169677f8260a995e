// Stand-in for the RTC SDK's base layer (video.pano, not on Maven Central): lists the media permissions not granted.
package video.pano.rtc.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SystemPermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    public static List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static void checkSelfPermission(Context context) {
        for (String permission : checkPermission(context)) {
            Log.w("[pano]", "permission not granted: " + permission);
        }
    }
}
