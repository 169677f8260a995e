/*
 * Interstitial wrapper that picks a code id, creates an SDK interstitial with itself as listener,
 * starts the load timeout and loads either the full-screen or the normal variant. Receiving an ad
 * only reports load; the ad is shown in onRenderSuccess, with the show call matching the load call
 * through fullScreen. Opening saves display time and reports show. A click closes the ad and drops
 * the activity. No-ad and render failure report a load failure. Video playback callbacks are
 * attached only for one pattern type and only log.
 */
package com.github.ad.tencent

import android.app.Activity
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.InstlAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

/**
 * 优量汇插屏
 */
class TencentInstlAd(account: AdAccount, activity: Activity, logger: AdLogger) : InstlAd(account, activity, logger), UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private var interstitialAd: UnifiedInterstitialAD? = null

    override fun onActivityStop() {
    }

    override fun onActivityResume() {
    }

    /**
     * The activity is cleared first, so a render callback arriving afterwards finds no activity
     * and shows nothing.
     */
    override fun destroy() {
        weakActivity.clear()
        interstitialAd?.let { it.destroy() }
        interstitialAd = null
    }

    override fun doShow(vertical: Boolean) {
        // If the activity is already gone, nothing is loaded and no failure is reported.
        weakActivity.get()?.let { mActivity ->
            var unitId = account.getInstlCodeId(1)
            // Index 1 holds the full-screen id and index 0 the normal id.
            val normalUnitId = account.getInstlCodeId(0)
            // If full-screen is requested and its id exists, it is kept. Otherwise the normal id
            // is used and fullScreen is cleared. For example, with fullScreen true, index 1 empty
            // and index 0 "x", "x" is loaded with loadAD and shown with show().
            if (fullScreen && !unitId.isNullOrEmpty()) {

            } else if (!normalUnitId.isNullOrEmpty()) {
                unitId = normalUnitId
                fullScreen = false
            } else {
                logger.e("TencentInstlAd 没有合适的广告位ID")
                onLoadFail()
                return
            }
            logger.d("TencentInstlAd 加载广告位：$unitId")
            // A new SDK object is created on each call and replaces the field.
            interstitialAd = UnifiedInterstitialAD(mActivity, unitId, this@TencentInstlAd)
            interstitialAd!!.setVideoOption(VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true).build())
            startLoadTimeoutRunnable()
            // The full-screen flag chosen above decides the load call, and onRenderSuccess uses
            // the same flag to pick the show call.
            if (fullScreen) interstitialAd!!.loadFullScreenAD() else interstitialAd!!.loadAD()
        }
    }

    /**
     * Only the load is reported here; the ad is displayed after rendering succeeds.
     */
    override fun onADReceive() {
        logger.d("TencentInstlAd onADReceive：eCPMLevel = ${interstitialAd?.eCPMLevel}，ECPM = ${interstitialAd?.eCPM}")
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoad()
    }

    override fun onVideoCached() {
        logger.d("TencentInstlAd onVideoCached")
    }

    override fun onNoAD(err: AdError?) {
        logger.e("TencentInstlAd onNoAD：${ErrorUtil.describeError(err)}")
        onLoadFail()
        if (ErrorUtil.isNonRetryableError(err?.errorMsg)) {
            saveDisplayTime(false)
            logger.e("TencentInstlAd 不能重试的错误，当作已显示")
        }
    }

    /**
     * Display time is saved with true once the ad actually opens.
     */
    override fun onADOpened() {
        logger.d("TencentInstlAd onADOpened")
        saveDisplayTime(true)
        adStateListener?.onShow()
        cancelLoadTimeoutRunnable()
    }

    override fun onADExposure() {
        logger.d("TencentInstlAd onADExposure")
    }

    /**
     * The ad is closed and the activity cleared before listeners hear of the click.
     */
    override fun onADClicked() {
        logger.d("TencentInstlAd onADClicked")
        interstitialAd?.close()
        weakActivity.clear()
        adStateListener?.onClicked()
    }

    override fun onADLeftApplication() {
        logger.d("TencentInstlAd onADLeftApplication")
    }

    override fun onADClosed() {
        logger.d("TencentInstlAd onADClosed")
        adStateListener?.onDismiss()
    }

    /**
     * Video callbacks only log; they are registered only when the pattern type check in
     * onRenderSuccess passes.
     */
    override fun onVideoInit() {
        logger.d("TencentInstlAd onVideoInit")
    }

    override fun onVideoLoading() {
        logger.d("TencentInstlAd onVideoLoading")
    }

    override fun onVideoReady(duration: Long) {
        logger.d("TencentInstlAd onVideoReady")
    }

    override fun onVideoStart() {
        logger.d("TencentInstlAd onVideoStart")
    }

    override fun onVideoPause() {
        logger.d("TencentInstlAd onVideoPause")
    }

    override fun onVideoComplete() {
        logger.d("TencentInstlAd onVideoComplete")
    }

    /**
     * Video errors are only logged and are not reported as a load failure.
     */
    override fun onVideoError(err: AdError?) {
        logger.e("TencentInstlAd onVideoError：${err?.errorMsg}")
    }

    override fun onVideoPageOpen() {
        logger.d("TencentInstlAd onVideoPageOpen")
    }

    override fun onVideoPageClose() {
        logger.d("TencentInstlAd onVideoPageClose")
    }

    override fun onRenderSuccess() {
        logger.d("TencentInstlAd onRenderSuccess")
        weakActivity.get()?.let { mActivity ->
            interstitialAd?.let {
                // 视频类广告需要监听播放状态
                if (it.adPatternType == 2) it.setMediaListener(this@TencentInstlAd)
            }
            // Needs a live activity; if it has been cleared by destroy or a click, nothing is
            // shown.
            if (fullScreen) interstitialAd?.showFullScreenAD(mActivity) else interstitialAd?.show()
        }
    }

    override fun onRenderFail() {
        logger.e("TencentInstlAd onRenderFail")
        // A render failure is reported the same way as a failed load.
        onLoadFail()
    }
}
