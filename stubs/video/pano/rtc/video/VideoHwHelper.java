// Stand-in for the RTC SDK's video layer (video.pano, not on Maven Central): looks for hardware H.264 codecs.
package video.pano.rtc.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class VideoHwHelper {
    public static boolean hasH264HwEncoder() {
        return hasHwCodec(true);
    }

    public static boolean hasH264HwDecoder() {
        return hasHwCodec(false);
    }

    private static boolean hasHwCodec(boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder || !info.isHardwareAccelerated()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/avc")) {
                    return true;
                }
            }
        }
        return false;
    }
}
