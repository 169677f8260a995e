package com.github.fendarel.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Native (feed) ads: loaded as a list of views that the caller places with show().
 */
abstract class NativeAd(account: AdAccount, activity: Activity, protected val width: Int, logger: AdLogger) :
    ActivityAd(account, activity, "native", logger) {
    var listener: Listener? = null

    abstract fun load(count: Int)

    /** Puts a loaded ad view into the container and renders it. */
    abstract fun show(container: ViewGroup, adView: View)

    /**
     * A failure reaches both the state listener and the native listener.
     */
    override fun onLoadFail() {
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoadFail()
        listener?.onFail()
    }

    /** One loaded ad. */
    interface Ad {
        val view: View
    }

    /**
     * Each callback passes the view, which tells the caller which loaded ad the event is for.
     */
    interface Listener {
        fun onLoad(ads: List<Ad>)
        fun onCached(view: View)
        fun onShow(view: View)
        fun onClicked(view: View)
        fun onClosed(view: View)
        fun onFail()
    }
}
