/*
 * Forwards ad checks and load-and-show requests to the ad provider held by MKMP.getInstance(),
 * which may be null. Each has* check and canShow return false when there is no provider. Each load
 * method instead reports the missing provider through its own failure or finish callback and
 * returns without loading anything. The reward video overloads fix the load timeout at 10000 and
 * wrap the caller's callback, so the ad is destroyed after the caller has been notified.
 */
package galbedex.lib.helper

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.Keep
import com.github.fendarel.ad.AdBean
import com.github.fendarel.ad.AdStateListener
import com.github.fendarel.ad.BannerAd
import com.github.fendarel.ad.ILoadingDialog
import com.github.fendarel.ad.InstlAd
import com.github.fendarel.ad.NativeAd
import com.github.fendarel.ad.RewardVideoAd
import com.github.fendarel.ad.SplashAd
import galbedex.lib.MKMP

@Keep
object AdHelper {

    /**
     * Each has* method differs only in the key it passes to isCodeIdExists: "banner", "inst",
     * "native", "reward_video" or "splash".
     */
    fun hasBannerAd(): Boolean {
        return MKMP.getInstance().adProvider?.isCodeIdExists("banner")?: false
    }

    fun hasInstlAd(): Boolean {
        return MKMP.getInstance().adProvider?.isCodeIdExists("inst")?: false
    }

    fun hasNativeAd(): Boolean {
        return MKMP.getInstance().adProvider?.isCodeIdExists("native")?: false
    }

    fun hasRewardVideoAd(): Boolean {
        return MKMP.getInstance().adProvider?.isCodeIdExists("reward_video")?: false
    }

    fun hasSplashAd(): Boolean {
        return MKMP.getInstance().adProvider?.isCodeIdExists("splash")?: false
    }

    /**
     * The force flag is passed through unchanged; with no provider the answer is false whatever
     * force is.
     */
    fun canShow(type: String, force: Boolean = false): Boolean {
        return MKMP.getInstance().adProvider?.canShow(type, force)?: false
    }

    fun loadAndShowBannerAd(
        activity: Activity,
        container: ViewGroup,
        force: Boolean,
        loadTimeout: Int,
        onAdLoad: (AdBean<BannerAd>) -> Unit,
        listener: AdStateListener? = null
    ) {
        val adProvider = MKMP.getInstance().adProvider
        // Without a provider only the optional listener hears of it, through onLoadFail. If
        // listener is null the call ends silently, and onAdLoad is never called.
        if (adProvider == null) {
            listener?.onLoadFail()
            return
        }
        adProvider.loadAndShowBannerAd(activity, container, force, loadTimeout, onAdLoad, listener)
    }

    fun loadAndShowInstlAd(
        activity: Activity,
        fullScreen: Boolean,
        vertical: Boolean,
        force: Boolean,
        loadTimeout: Int,
        onAdLoad: (AdBean<InstlAd>) -> Unit,
        callback: AdStateListener? = null
    ) {
        val adProvider = MKMP.getInstance().adProvider
        if (adProvider == null) {
            callback?.onLoadFail()
            return
        }
        adProvider.loadAndShowInstlAd(activity, fullScreen, vertical, force, loadTimeout, onAdLoad, callback)
    }

    fun loadAndShowNativeAd(
        activity: Activity,
        width: Int,
        force: Boolean,
        count: Int,
        loadTimeout: Int,
        onAdLoad: (AdBean<NativeAd>) -> Unit,
        listener: NativeAd.Listener? = null
    ) {
        val adProvider = MKMP.getInstance().adProvider
        // Native ads report the missing provider through NativeAd.Listener.onFail rather than
        // onLoadFail.
        if (adProvider == null) {
            listener?.onFail()
            return
        }
        adProvider.loadAndShowNativeAd(activity, width, force, count, loadTimeout, onAdLoad, listener)
    }

    fun loadAndShowRewardVideoAd(
        activity: Activity,
        loadingDialog: ILoadingDialog,
        vertical: Boolean,
        force: Boolean,
        callback: RewardVideoAd.Callback
    ) {
        // onLoadFail receives null because no ad object was ever created.
        if (MKMP.getInstance().adProvider == null) {
            callback.onLoadFail(null)
            return
        }
        // The 10000 timeout is fixed here, not taken from the caller. RewardCallbackForwarder
        // passes each event on and then destroys the ad.
        MKMP.getInstance().adProvider!!.loadAndShowRewardVideoAd(
            activity, loadingDialog, vertical, force, 10000, RewardCallbackForwarder(callback)
        )
    }

    fun loadAndShowRewardVideoAd(
        activity: Activity,
        loadingDialog: ILoadingDialog,
        vertical: Boolean,
        force: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // Callers of this overload get true only for a finished view. They get false for an abort
        // or a load failure, including a missing provider.
        if (MKMP.getInstance().adProvider == null) {
            callback(false)
            return
        }
        MKMP.getInstance().adProvider!!.loadAndShowRewardVideoAd(
            activity, loadingDialog, vertical, force, 10000, BoolRewardCallbackAdapter(callback)
        )
    }

    fun loadAndShowSplashAd(
        activity: Activity,
        container: ViewGroup,
        height: Int,
        force: Boolean,
        timeout: Int,
        onAdLoad: (AdBean<SplashAd>) -> Unit,
        onFinish: () -> Unit
    ) {
        val adProvider = MKMP.getInstance().adProvider
        // Splash falls back to onFinish rather than a failure callback, so a caller that continues
        // in onFinish still continues.
        if (adProvider == null) {
            onFinish()
            return
        }
        adProvider.loadAndShowSplashAd(
            activity, container, height, force, timeout, onAdLoad, onFinish
        )
    }
}
