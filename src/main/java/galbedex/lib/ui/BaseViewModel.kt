package galbedex.lib.ui

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * View model that follows its screen's lifecycle; the binding bases register it as observer.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {
    /**
     * Weak, so a view model that outlives its screen does not keep the Context alive.
     */
    private var contextRef: WeakReference<Context>? = null

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }
}
