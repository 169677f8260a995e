/*
 * Loads and immediately shows one interstitial ad through the openadsdk. doShow builds a single
 * AdSlot sized from the screen and picks a code ID from the account. It then starts either a
 * full-screen video load or an express interaction load, each handled by its own inner listener.
 * That listener receives the load result, shows the ad as soon as it is ready, and forwards show,
 * click, dismiss and failure events to adStateListener. The activity is held weakly and cleared on
 * close, skip or click. expressAd holds an express ad only between loading and rendering, so
 * destroy releases it if rendering never finished.
 */
package com.github.ad.bytedance

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.InstlAd

/**
 * 穿山甲插屏广告
 */
class ByteDanceInstlAd(
    account: AdAccount,
    activity: Activity,
    logger: AdLogger
) : InstlAd(account, activity, logger) {
    /**
     * Created once per instance from the constructor's activity and reused for every doShow call.
     */
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * Non-null only from onNativeExpressAdLoad until onRenderSuccess hands the ad to the SDK for
     * display.
     */
    private var expressAd: TTNativeExpressAd? = null


    override fun doShow(vertical: Boolean) {
        val activity = weakActivity.get() ?: return
        val displayMetrics = activity.resources.displayMetrics
        // Width in dp as 84% of the screen width, with the +0.5F kept in the float. For example,
        // 1080 px at density 3 gives 1080 * 0.84 / 3 + 0.5 = 302.9, and the accepted height below
        // is 302.9 * 3 / 2 = 454.35.
        val width = (displayMetrics.widthPixels * 0.84F / displayMetrics.density + 0.5F)
        val builder = AdSlot.Builder()
        builder.setSupportDeepLink(true)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width, width * 3 / 2)
        val fullPortrait = account.getInstlCodeId(2)
        val fullLandscape = account.getInstlCodeId(1)
        val codeId = account.getInstlCodeId(0)
        when {
            // && binds tighter than ||, so this branch runs when fullScreen is set and the index 2
            // ID exists, or whenever the index 1 ID exists. For example, with fullScreen false and
            // only the index 1 ID set, the video path still loads with that ID.
            fullScreen && !fullPortrait.isNullOrEmpty() || !fullLandscape.isNullOrEmpty() -> {
                if (fullScreen && !fullPortrait.isNullOrEmpty()) {
                    builder.setCodeId(fullPortrait)
                    logger.d("ByteDanceInstlAd 加载广告位：$fullPortrait")
                } else {
                    builder.setCodeId(fullLandscape)
                    logger.d("ByteDanceInstlAd 加载广告位：$fullLandscape")
                }
                // Orientation follows the caller's vertical flag, not the chosen code ID.
                builder.setOrientation(if (vertical) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL)
                adNative.loadFullScreenVideoAd(builder.build(), FullScreenVideoListener())
            }
            !codeId.isNullOrEmpty() -> {
                // Falling back to the express slot resets the inherited fullScreen flag.
                fullScreen = false
                builder.setCodeId(codeId)
                    .setAdCount(1)
                logger.d("ByteDanceInstlAd 加载广告位：$codeId")
                // The timeout runs until onAdShow or onNativeExpressAdLoad cancels it.
                startLoadTimeoutRunnable()
                adNative.loadInteractionExpressAd(builder.build(), ExpressAdListener())
            }
            else -> {
                // With no usable ID at any of the three indices, the load is reported as failed
                // without contacting the SDK.
                onLoadFail()
                logger.e("ByteDanceInstlAd 没有合适的广告位ID")
            }
        }
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    /**
     * Only an express ad that loaded but has not rendered is still referenced here, so only that
     * one is destroyed.
     */
    override fun destroy() {
        expressAd?.destroy()
        expressAd = null
    }


    /**
     * 全屏广告回调
     */
    private inner class FullScreenVideoListener : TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        /**
         * Set only for the span of onFullScreenVideoCached, then cleared.
         */
        var videoAd: TTFullScreenVideoAd? = null

        override fun onAdClose() {
            logger.d("ByteDanceInstlAd onAdClose")
            weakActivity.clear()
            adStateListener?.onDismiss()
        }

        override fun onAdShow() {
            logger.d("ByteDanceInstlAd onAdShow")
            saveDisplayTime(true)
            adStateListener?.onShow()
        }

        override fun onAdVideoBarClick() {
            logger.d("ByteDanceInstlAd onAdVideoBarClick")
            adStateListener?.onClicked()
        }

        override fun onError(code: Int, msg: String?) {
            logger.e("ByteDanceInstlAd onError: $code, $msg")
            onLoadFail()
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            logger.d("ByteDanceInstlAd onFullScreenVideoAdLoad")
            // Loading alone does not show the video; display waits for the cached callback that
            // receives the ad.
            cancelLoadTimeoutRunnable()
        }

        override fun onFullScreenVideoCached() {
            logger.d("ByteDanceInstlAd onFullScreenVideoCached")
        }

        override fun onSkippedVideo() {
            logger.d("ByteDanceInstlAd onSkippedVideo")
            weakActivity.clear()
        }

        override fun onVideoComplete() {
            logger.d("ByteDanceInstlAd onVideoComplete")
        }

        /**
         * The overload with the ad is where display happens. It registers this listener for
         * interaction callbacks before showing, and passes the weakly held activity as it is, even
         * if null.
         */
        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
            logger.d("ByteDanceInstlAd onFullScreenVideoCached")
            cancelLoadTimeoutRunnable()
            val activity = weakActivity.get()
            adStateListener?.onLoad()
            videoAd = ad
            videoAd?.setFullScreenVideoAdInteractionListener(this)
            videoAd?.showFullScreenVideoAd(
                activity,
                TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                null
            )
            // The reference is dropped right after the show call, so the listener keeps nothing
            // once the SDK owns the ad.
            videoAd = null
        }

    }


    /**
     * 插屏广告回调
     */
    private inner class ExpressAdListener : TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.AdInteractionListener,
        TTAdDislike.DislikeInteractionCallback {

        override fun onAdDismiss() {
            adStateListener?.onDismiss()
        }

        override fun onAdShow(view: View?, type: Int) {
            logger.d("ByteDanceInstlAd onAdShow")
            saveDisplayTime(true)
            adStateListener?.onShow()
            // Showing also cancels the load timeout, covering a show that arrives before the load
            // callback.
            cancelLoadTimeoutRunnable()
        }

        override fun onAdClicked(view: View?, type: Int) {
            weakActivity.clear()
            adStateListener?.onClicked()
        }

        override fun onCancel() {
            logger.d("ByteDanceInstlAd onCancel")
        }

        override fun onError(code: Int, msg: String?) {
            logger.e("ByteDanceInstlAd onError: $code, $msg")
            onLoadFail()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            logger.d("ByteDanceInstlAd onNativeExpressAdLoad, size: ${ads?.size}")
            cancelLoadTimeoutRunnable()
            val activity = weakActivity.get()
            // A null or empty result is a failed load; the timeout was already cancelled above.
            if (ads.isNullOrEmpty()) {
                onLoadFail()
                return
            }
            // Only the first ad is used, matching the setAdCount(1) request in doShow.
            expressAd = ads[0]
            // Both callbacks are attached before render(), so the render and dismiss events below
            // reach this listener.
            expressAd!!.setExpressInteractionListener(this)
            expressAd!!.setDislikeCallback(activity, this)
            expressAd!!.render()
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            logger.e("ByteDanceInstlAd onError: $msg, $code")
            onLoadFail()
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            logger.d("ByteDanceInstlAd onRenderSuccess")
            val activity = weakActivity.get()
            expressAd?.showInteractionExpressAd(activity)
            // Dropping the reference after display keeps destroy from destroying an ad that is
            // already on screen.
            expressAd = null
        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            logger.d("ByteDanceInstlAd onSelected, position = $position, value = $value")
        }

        override fun onShow() {
            logger.d("ByteDanceInstlAd onShow")
        }

    }
}
