/*
 * Builds a ShapeSelector with normal, pressed and disabled shapes and reads the fill of whichever
 * GradientDrawable the StateListDrawable picks for a state set. It confirms each state's shape and
 * that a state set lacking state_enabled gets the disabled shape even when pressed.
 */
package app.installer

import android.R.attr.state_enabled
import android.R.attr.state_pressed
import android.R.attr.state_selected
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShapeSelectorTest {
    @Test
    fun eachStateGetsItsShapeAndDisabledWins() {
        val selector = ShapeSelector().apply {
            setCornerRadius(6f)
            setNormalFill(Color.WHITE)
            setPressedFill(Color.GRAY)
            setDisabledFillAndStroke(Color.BLACK, 2, Color.RED)
        }
        val drawable = selector.createDrawable() as StateListDrawable
        fun fillFor(vararg state: Int): Int {
            // Setting the state makes the StateListDrawable pick its first matching entry as
            // current.
            drawable.state = state
            return (drawable.current as GradientDrawable).color!!.defaultColor
        }

        assertEquals(Color.WHITE, fillFor(state_enabled))
        assertEquals(Color.GRAY, fillFor(state_enabled, state_pressed))
        // No selected fill was set, so selected falls back to the normal shape.
        assertEquals(Color.WHITE, fillFor(state_enabled, state_selected))
        // Without state_enabled the drawable counts as disabled, and the disabled entry wins over
        // pressed.
        assertEquals(Color.BLACK, fillFor(state_pressed))
        // The radius reaches all four corners, two values per corner.
        assertArrayEquals(FloatArray(8) { 6f }, (drawable.current as GradientDrawable).cornerRadii, 0f)
    }
}
