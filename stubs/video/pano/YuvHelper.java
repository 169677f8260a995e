// Stand-in for the RTC SDK's video base layer (video.pano, not on Maven Central): YUV plane conversion.
package video.pano;

import java.nio.ByteBuffer;

public class YuvHelper {
    /** Copies the Y plane, then interleaves V and U (NV21) into dst. */
    public static void I420ToNV21(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(srcY.get(row * srcStrideY + col));
            }
        }
        for (int row = 0; row < (height + 1) / 2; row++) {
            for (int col = 0; col < (width + 1) / 2; col++) {
                dst.put(srcV.get(row * srcStrideV + col));
                dst.put(srcU.get(row * srcStrideU + col));
            }
        }
        dst.rewind();
    }
}
