/*
 * Writes a 40×20 PNG and decodes it through decodeScaledBitmap with arguments 20 and 40, with and
 * without cropping, asserting the bitmap is still usable and keeps 40×20.
 */
package cn.meltavik.netcall.audio

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilTest {
    @Test
    fun imageAlreadyOfTheTargetSizeComesBackUsable() {
        val file = File.createTempFile("image", ".png")
        file.writeBytes(ImageUtil.bitmapToPngBytes(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), true))
        for (crop in listOf(false, true)) {
            val bitmap = ImageUtil.decodeScaledBitmap(file.path, 20, 40, crop)
            // A recycled bitmap could not be drawn or read by the caller.
            assertFalse(bitmap.isRecycled)
            assertEquals(listOf(40, 20), listOf(bitmap.width, bitmap.height))
        }
        file.delete()
    }
}
