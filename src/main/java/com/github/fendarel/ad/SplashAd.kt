/*
 * Base class for splash ads. show stores the caller's callback and starts the subclass's
 * requestAd. The subclass reports the outcome through handleCallback, which runs the callback at
 * most once per instance. saveDisplayTime records every attempt under the type "splash" in
 * ShowHistory and, on success, also the success time and daily count.
 */
package com.github.fendarel.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.CallSuper
import java.lang.ref.WeakReference

abstract class SplashAd(account: AdAccount, activity: Activity, container: ViewGroup, height: Int, logger: AdLogger) : BaseAd(account, logger) {

    protected val activity = activity
    protected val container = container
    protected val height = height
    private var callback: (loadSuccess: Boolean) -> Unit = {}
    protected val handler = Handler(Looper.getMainLooper())
    protected val weakActivity = WeakReference(activity)

    protected abstract fun requestAd()

    @CallSuper
    open fun handleCallback(loadSuccess: Boolean) {
        // Drops every pending message and runnable on this handler, so delayed work the subclass
        // posted cannot run after the result is reported.
        handler.removeCallbacksAndMessages(null)
        if (!isHandled) {
            callback(loadSuccess)
        }
        isHandled = true
    }

    /**
     * 保存展示时间
     * @param success 是否加载成功/展示成功
     */
    protected fun saveDisplayTime(success: Boolean) {
        val time = System.currentTimeMillis()
        // account.id must be non-null here or the !! throws.
        ShowHistory.setDisplayTime(account.id!!, "splash", time)
        if (success) {
            ShowHistory.setSuccessDisplayTime(account.id!!, "splash", time)
        }
    }

    fun show(callback: (loadSuccess: Boolean) -> Unit) {
        this.callback = callback
        requestAd()
    }

    private var isHandled = false
}
