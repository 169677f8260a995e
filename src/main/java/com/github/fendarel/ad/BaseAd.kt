package com.github.fendarel.ad

/**
 * Base of every ad: its account, log, state listener and the activity lifecycle hooks.
 */
abstract class BaseAd(protected val account: AdAccount, protected val logger: AdLogger) {
    var adStateListener: AdStateListener? = null

    open fun onActivityPause() {}
    open fun onActivityStop() {}
    /**
     * Resume and destroy must be written by each ad; pause and stop default to doing nothing.
     */
    abstract fun onActivityResume()
    abstract fun destroy()
}
