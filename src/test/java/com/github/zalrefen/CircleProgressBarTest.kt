/*
 * Checks CircleProgressBar in two ways: that max and progress are read from layout attributes and
 * progress is clamped to the range 0 to max, and that drawing fills the ring up to the progress.
 * Native graphics mode is set so draw really writes the pixels that the second test samples from
 * the bitmap.
 */
package com.github.zalrefen

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import xyz.talvenor.netcall.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CircleProgressBarTest {
    @Test
    fun clampsProgressAndReadsLayoutAttributes() {
        // Robolectric's attribute set stands for an inflated layout with max 50 and progress 20.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.wswMax, "50").addAttribute(R.attr.wswProgress, "20").build()
        val bar = CircleProgressBar(RuntimeEnvironment.getApplication(), attrs)
        assertEquals(50, bar.max)
        assertEquals(20, bar.progress)
        // 80 is above max 50, so it is clamped down to 50, and -3 is raised to 0.
        bar.progress = 80
        assertEquals(50, bar.progress)
        bar.progress = -3
        assertEquals(0, bar.progress)
    }

    @Test
    fun drawsTheArcUpToTheProgress() {
        val bar = CircleProgressBar(RuntimeEnvironment.getApplication())
        // Measured and laid out at an exact 100 x 100, so the centre is at (50, 50).
        bar.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        bar.layout(0, 0, 100, 100)
        bar.progress = 25
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // (18, 18) is 32 px from the centre on each axis, about 45.3 px away, so it falls on the
        // ring of radius 45.
        bar.draw(Canvas(bitmap))
        // The ring (radius 45 round the centre) starts at the left and runs clockwise: a quarter
        // covers the upper-left diagonal, while the lower-left one shows the background circle.
        assertEquals(0xFF90EA13.toInt(), bitmap.getPixel(18, 18))
        // (18, 82) lies at the same distance and so also on the ring, but in the part the progress
        // has not reached.
        assertEquals(0xFFEFEFEF.toInt(), bitmap.getPixel(18, 82))
    }
}
