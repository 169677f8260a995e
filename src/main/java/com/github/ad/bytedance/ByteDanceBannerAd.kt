/*
 * Loads and shows one ByteDance express banner in a given container, acting as its own load,
 * dislike and interaction listener. load picks the first banner code id, sizes the slot from the
 * screen width, starts the base class's load timeout and requests an ad. onNativeExpressAdLoad
 * then cancels the timeout, keeps the first ad and renders it, and onRenderSuccess swaps the
 * rendered view into the container. Load errors, render failures and empty results all go to
 * onLoadFail, while dismiss, a dislike choice and destroy remove the view.
 */
package com.github.ad.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.BannerAd

class ByteDanceBannerAd(
    account: AdAccount,
    activity: Activity,
    container: ViewGroup,
    logger: AdLogger,
) : BannerAd(account, activity, container, logger),
    TTAdNative.NativeExpressAdListener, TTAdDislike.DislikeInteractionCallback,
    TTNativeExpressAd.AdInteractionListener {
    private val adNative: TTAdNative
    private var adView: View? = null
    /**
     * The current ad, kept so that a new load or destroy can release it.
     */
    private var expressAd: TTNativeExpressAd? = null

    init {
        adNative = TTAdSdk.getAdManager().createAdNative(activity)
    }

    override fun onAdClicked(view: View?, type: Int) {
        adStateListener?.onClicked()
    }

    override fun onAdDismiss() {
        adStateListener?.onDismiss()
        removeBannerView()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceBannerAd onAdShow")
        // The display time is saved both here and in onRenderSuccess.
        saveDisplayTime(true)
        adStateListener?.onShow()
    }

    override fun onCancel() {}

    override fun onError(code: Int, message: String?) {
        logger.e("ByteDanceBannerAd onError: $code, $message")
        onLoadFail()
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        logger.d("ByteDanceBannerAd onNativeExpressAdLoad")
        cancelLoadTimeoutRunnable()
        val activity = weakActivity.get()
        // An empty result or a destroyed activity is reported as a failed load.
        if (!ads.isNullOrEmpty() && activity != null) {
            adStateListener?.onLoad()
            val ad = ads[0]
            expressAd = ad
            // 30 * 1500 passes a slide interval of 45000 to the SDK.
            ad.setSlideIntervalTime(30 * 1500)
            ad.setExpressInteractionListener(this)
            ad.setDislikeCallback(activity, this)
            // Rendering ends in onRenderSuccess or onRenderFail.
            ad.render()
        } else {
            onLoadFail()
        }
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        logger.d("ByteDanceBannerAd onError: $msg, $code")
        onLoadFail()
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        logger.d("ByteDanceBannerAd onRenderSuccess")
        saveDisplayTime(true)
        val activity = weakActivity.get()
        if (activity != null) {
            adView = view
            // Clearing the container first leaves only this banner in it, even after repeated
            // loads.
            container.removeAllViews()
            container.addView(view)
        }
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        logger.d("ByteDanceBannerAd onSelected, position = $position, value = $value")
        removeBannerView()
    }

    override fun onShow() {
        adStateListener?.onShow()
    }

    private fun removeBannerView() {
        adView?.let {
            container.removeView(it)
        }
    }

    override fun onActivityResume() {}
    override fun onActivityStop() {}

    override fun destroy() {
        removeBannerView()
        expressAd?.destroy()
        expressAd = null
    }

    override fun load() {
        // If the activity is gone, loading stops here without reporting a failure.
        val activity = weakActivity.get() as? Activity ?: return
        val codeId =
            account.getBannerCodeId(0)
        if (codeId.isNullOrEmpty()) {
            onLoadFail()
            logger.e("ByteDanceBannerAd 没有可用广告位")
            return
        }

        val displayMetrics = activity.resources.displayMetrics
        // The width is in dp with 0.5 added: 1080 px at density 3 gives 360.5, and the height at a
        // 640:100 ratio is then about 56.3.
        val screenWidth = displayMetrics.widthPixels / displayMetrics.density + 0.5f
        val height = 100 * screenWidth / 640

        // The previous ad is destroyed before a new request replaces it.
        expressAd?.destroy()
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setExpressViewAcceptedSize(screenWidth, height)
            .build()

        startLoadTimeoutRunnable()
        adNative.loadBannerExpressAd(adSlot, this)
    }
}
