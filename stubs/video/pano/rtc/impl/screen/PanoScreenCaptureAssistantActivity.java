// Stand-in for the RTC SDK's screen capture (video.pano, not on Maven Central): asks the user for MediaProjection consent.
package video.pano.rtc.impl.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

public class PanoScreenCaptureAssistantActivity extends Activity {
    public static ScreenPermissionCallback mScreenPermissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mScreenPermissionCallback != null) {
            mScreenPermissionCallback.onScreenPermissionRequest(resultCode == RESULT_OK);
        }
        finish();
    }
}
