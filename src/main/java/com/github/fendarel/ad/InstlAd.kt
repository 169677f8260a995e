package com.github.fendarel.ad

import android.app.Activity

/**
 * Interstitial ad, normal or full screen.
 */
abstract class InstlAd(account: AdAccount, activity: Activity, logger: AdLogger) :
    ActivityAd(account, activity, "inst", logger) {
    /**
     * AdProvider sets this before doShow is called.
     */
    var fullScreen = false

    /** Loads the ad and shows it once it is ready. */
    abstract fun doShow(vertical: Boolean)

    override fun onLoadFail() {
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoadFail()
    }
}
