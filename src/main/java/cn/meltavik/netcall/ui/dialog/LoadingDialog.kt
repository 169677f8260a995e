/*
 * Builds a dialog whose content is a row holding a ProgressBar followed by a message text. The
 * dialog is made not cancelable in init, and setMessage can change the text at any time.
 */
package cn.meltavik.netcall.ui.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.github.fendarel.ad.ILoadingDialog
import com.github.zalrefen.dialog.BaseDialog

/**
 * Modal spinner with a message, shown while a request is running or a reward video loads.
 */
class LoadingDialog private constructor(activity: Activity, private val messageView: TextView) :
    BaseDialog<LoadingDialog>(activity, LinearLayout(activity).apply {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(48, 48, 48, 48)
        addView(ProgressBar(activity))
        addView(messageView)
    }), ILoadingDialog {

    // The TextView is created before the primary constructor runs, so the content lambda can add
    // it; padding values are in pixels.
    constructor(activity: Activity) : this(activity, TextView(activity).apply { setPadding(32, 0, 0, 0) })

    init {
        setCancelable(false)
    }

    fun setMessage(message: String) {
        messageView.text = message
    }
}
