/*
 * Checks MessageDialog through the views of the dialog most recently shown, which ShadowDialog
 * finds. Builder calls set the text, buttons and flags before show; the tests then read visibility
 * and text, click buttons, and check whether the dialog is still showing, including when show is
 * called off the main thread.
 */
package com.github.zalrefen.dialog

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.github.zalrefen.WidgetResources.id
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Looks up in the latest dialog shown, so each test reads the dialog it just showed.
     */
    private fun view(viewId: Int) = ShadowDialog.getLatestDialog().findViewById<View>(viewId)

    /**
     * The cast is unchecked, so it suits only ids of TextViews.
     */
    private fun text(viewId: Int) = (view(viewId) as TextView).text.toString()

    @Test
    fun showsTextAndButtonsAndDismissesOnClick() {
        val clicks = mutableListOf<String>()
        val dialog = MessageDialog(activity)
            .setTitle("Title")
            .setMessage("Message")
            .setNegativeButton("No") { clicks.add("no") }
            .setPositiveButton("Yes") { clicks.add("yes") }
            .show()
        assertTrue(dialog.isShowing)
        assertEquals("Title", text(id.tvTitle))
        // With a title given, its divider is shown too.
        assertEquals(View.VISIBLE, view(id.titleDivider).visibility)
        assertEquals("Message", text(id.tvMsg))
        // Both buttons are set, so the divider between them is visible.
        assertEquals(View.VISIBLE, view(id.verticalDivider).visibility)

        // Clicking runs the positive action once and, by default, dismisses the dialog.
        view(id.tvPositive).performClick()
        assertEquals(listOf("yes"), clicks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aLonePositiveButtonHidesTheOtherAndItsDivider() {
        var clicked = false
        // setClickDismiss(false) keeps the dialog up after a click.
        MessageDialog(activity).setMessage("Message").setClickDismiss(false)
            .setPositiveButton("OK") { clicked = true }.show()
        // No title was set, so the title view is gone.
        assertEquals(View.GONE, view(id.tvTitle).visibility)
        assertEquals(View.GONE, view(id.tvNegative).visibility)
        assertEquals(View.GONE, view(id.verticalDivider).visibility)
        view(id.tvPositive).performClick()
        assertTrue(clicked)
        // The dialog still shows after the click, so the flag took effect.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun titleResourceZeroHidesTheTitle() {
        // Title resource 0 after a string clears the earlier title, so the later call wins and
        // both the title and its divider go.
        MessageDialog(activity).setTitle("Title").setTitle(0).setMessage("Message").show()
        assertEquals(View.GONE, view(id.tvTitle).visibility)
        assertEquals(View.GONE, view(id.titleDivider).visibility)
        assertEquals("Message", text(id.tvMsg))
    }

    @Test
    fun showFromABackgroundThreadShowsTheDialog() {
        val dialog = MessageDialog(activity).setMessage("Message")
        // join waits for the thread, but the dialog is asserted showing only after the main looper
        // runs, so show may post its work to the main thread.
        thread { dialog.show() }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals("Message", text(id.tvMsg))
    }
}
