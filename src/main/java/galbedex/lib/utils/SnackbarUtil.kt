/*
 * Shows long or short Snackbars on the main thread, whichever thread the call comes from.
 */
package galbedex.lib.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {
    /** 展示长Snackbar */
    fun showLong(view: View, text: CharSequence) {
        // Comparing the current looper with the main looper finds out whether this is the UI
        // thread. Off it, the Snackbar is posted to the main thread, so the method returns before
        // anything is shown.
        if (Looper.getMainLooper() == Looper.myLooper()) Snackbar.make(
            view,
            text,
            Snackbar.LENGTH_LONG
        ).show()
        else Handler(Looper.getMainLooper()).post {
            Snackbar.make(
                view,
                text,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /** 展示短Snackbar */
    fun showShort(view: View, text: CharSequence) {
        // Same thread dispatch as `showLong`, only with `LENGTH_SHORT`.
        if (Looper.getMainLooper() == Looper.myLooper()) Snackbar.make(
            view,
            text,
            Snackbar.LENGTH_SHORT
        ).show()
        else Handler(Looper.getMainLooper()).post {
            Snackbar.make(
                view,
                text,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}
