/*
 * Banner ad placed in a container; subclasses load it, and a failed load cancels the pending load
 * timeout before notifying the state listener.
 */
package com.github.fendarel.ad

import android.app.Activity
import android.view.ViewGroup

/**
 * Banner ad shown in the given container.
 */
abstract class BannerAd(account: AdAccount, activity: Activity, protected val container: ViewGroup, logger: AdLogger) :
    ActivityAd(account, activity, "banner", logger) {

    abstract fun load()

    override fun onLoadFail() {
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoadFail()
    }
}
