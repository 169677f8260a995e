package com.github.fendarel.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * An ad loaded for an activity: a load timeout that reports failure, and the display history of its type.
 */
abstract class ActivityAd(account: AdAccount, activity: Activity, private val type: String, logger: AdLogger) :
    BaseAd(account, logger) {
    /**
     * Held weakly, so an ad still waiting on its SDK does not keep a finished activity alive.
     */
    protected val weakActivity = WeakReference(activity)

    /** Milliseconds a load may take before it counts as failed. */
    var loadTimeout = 10000
    /**
     * Main-looper handler, so the timeout runs onLoadFail on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val loadTimeoutRunnable = Runnable {
        logger.e("${javaClass.simpleName} load timeout")
        onLoadFail()
    }

    /** Reports a failed load to the listeners. */
    protected abstract fun onLoadFail()

    /**
     * Posting again without cancelling queues the same runnable twice; cancel removes every queued
     * copy.
     */
    protected fun startLoadTimeoutRunnable() {
        handler.postDelayed(loadTimeoutRunnable, loadTimeout.toLong())
    }

    protected fun cancelLoadTimeoutRunnable() {
        handler.removeCallbacks(loadTimeoutRunnable)
    }

    /**
     * Saves the display time; a success also counts in the day's displays.
     */
    protected fun saveDisplayTime(success: Boolean) {
        val time = System.currentTimeMillis()
        // account.id must be set by now, or this throws.
        ShowHistory.setDisplayTime(account.id!!, type, time)
        if (success) {
            ShowHistory.setSuccessDisplayTime(account.id!!, type, time)
        }
    }
}
