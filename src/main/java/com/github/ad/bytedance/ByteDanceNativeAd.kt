/*
 * Loads a batch of native express ads whose views the caller places into its own containers. The
 * instance acts as the load, interaction and dislike listener. load clears the previous batch,
 * requests count ads for a slot width converted to dp, and starts a timeout. onNativeExpressAdLoad
 * wraps each ad in an ExpressAdItem kept in adItems and reports the batch to adStateListener and
 * listener. show renders an ad only when its view belongs to adItems and is not yet attached.
 * destroy detaches and releases every item.
 */
package com.github.ad.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.NativeAd

class ByteDanceNativeAd(
    account: AdAccount,
    activity: Activity,
    width: Int,
    logger: AdLogger
) : NativeAd(account, activity, width, logger),
    TTAdNative.NativeExpressAdListener,
    TTNativeExpressAd.AdInteractionListener,
    TTAdDislike.DislikeInteractionCallback {
    private val adNative = TTAdSdk.getAdManager().createAdNative(activity)
    private val adItems = ArrayList<ExpressAdItem>()


    /**
     * Adapts an SDK express ad to NativeAd.Ad by exposing its view.
     */
    private class ExpressAdItem(val expressAd: TTNativeExpressAd) : NativeAd.Ad {
        override val view: View get() = expressAd.expressAdView
    }

    override fun load(count: Int) {
        // Clearing first means a reload never mixes views from the previous batch into the new
        // one.
        destroy()
        val activity = weakActivity.get() ?: return
        val codeId = account.getNativeCodeId(0)
        if (codeId.isNullOrEmpty()) {
            onLoadFail()
            logger.e("ByteDanceNativeAd 没有可用广告位")
            return
        }
        val displayMetrics = activity.resources.displayMetrics
        // Converts the pixel width to dp. For example, 720 px at density 2 gives 360.5.
        val width = width / displayMetrics.density + 0.5F
        val builder = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(count)
            .setExpressViewAcceptedSize(width, 0F)
        startLoadTimeoutRunnable()
        adNative.loadNativeExpressAd(builder.build(), this)
    }

    override fun show(container: ViewGroup, adView: View) {
        // Only views from the current batch are accepted; any other view makes show a no-op.
        val adItem = adItems.firstOrNull { it.expressAd.expressAdView == adView }
        if (adItem == null) return
        // An already attached view is skipped, so repeated show calls neither add it twice nor
        // render it again.
        if (adView.parent == null) {
            try {
                container.addView(adView)
                adItem.expressAd.render()
            } catch (ignored: Exception) {

            }
        }
    }

    override fun destroy() {
        adItems.forEach {
            // Each view is detached from its container before its ad is destroyed, so no destroyed
            // view stays in the layout.
            val parent = it.view.parent
            if (parent is ViewGroup) {
                parent.removeView(it.view)
            }
            it.expressAd.destroy()
        }
        adItems.clear()
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {
    }

    override fun onCancel() {

    }

    override fun onError(code: Int, msg: String?) {
        logger.e("ByteDanceNativeAd onError: $code, $msg")
        onLoadFail()
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads.isNullOrEmpty()) {
            onLoadFail()
            return
        }
        cancelLoadTimeoutRunnable()
        // If the activity has been collected, the batch is dropped without any load or fail
        // report.
        val activity = weakActivity.get() ?: return
        ads.forEach {
            adItems.add(ExpressAdItem(it))
            // Each ad gets its own dislike callback, as the selected position is the reason's,
            // not the ad's.
            it.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback by this {
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    this@ByteDanceNativeAd.onSelected(position, value, enforce)
                    // The lambda's ad is captured, so listener is told which view was closed even
                    // though the shared onSelected has no ad.
                    it.expressAdView?.let { view -> listener?.onClosed(view) }
                }
            })
            it.setExpressInteractionListener(this)
        }
        // Callers get the load event first, then the whole list, then one cached event per view in
        // list order.
        adStateListener?.onLoad()
        listener?.onLoad(adItems)
        adItems.forEach { listener?.onCached(it.view) }
    }

    // TTNativeExpressAd.AdInteractionListener

    override fun onAdClicked(view: View?, type: Int) {
        view?.let { listener?.onClicked(it) }
        adStateListener?.onClicked()
    }

    override fun onAdDismiss() {
        adStateListener?.onDismiss()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceNativeAd onAdShow: $" + type)
        adStateListener?.onShow()
        saveDisplayTime(true)
        view?.let { listener?.onShow(it) }
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        logger.e("ByteDanceNativeAd onRenderSuccess：$msg，$code")
        // Render failure goes only to listener, because the load already succeeded and the timeout
        // was cancelled.
        listener?.onFail()
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        logger.d("ByteDanceNativeAd onRenderSuccess")
    }

    // TTNativeExpressAd.AdInteractionListener

    // TTAdDislike.DislikeInteractionCallback

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        logger.d("ByteDanceNativeAd onSelected, position = $position, value = $value")
    }

    override fun onShow() {

    }


    // TTAdDislike.DislikeInteractionCallback
}
