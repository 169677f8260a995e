/*
 * Banner wrapper that fills the given container with one SDK banner view and acts as its listener.
 * load builds a fresh view for the first banner code id, attaches it at full screen width, starts
 * the load timeout and requests an ad. On receive it cancels the timeout and reports load and show
 * together. On no-ad it reports failure, and for non-retryable codes it also records the display
 * time as if the ad had been shown. destroy detaches and releases the view.
 */
package com.github.ad.tencent

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.BannerAd
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

/**
 * 优量汇广告条
 */
class TencentBannerAd(account: AdAccount, activity: Activity, container: ViewGroup, logger: AdLogger) : BannerAd(account, activity, container, logger), UnifiedBannerADListener {

    private var bannerView: UnifiedBannerView? = null

    /**
     * 构建布局参数
     */
    private fun buildLayoutParams(): FrameLayout.LayoutParams {
        // The non-null assertion throws if the activity has been collected; load only calls this
        // after it has obtained a live activity.
        val mActivity = weakActivity.get()!!
        val dm = mActivity.resources.displayMetrics
        // The height is width divided by 6.4: a 1080 px wide screen gives 168.75, rounded to 169
        // px.
        return FrameLayout.LayoutParams(dm.widthPixels, (dm.widthPixels / 6.4f).roundToInt())
    }

    override fun onActivityStop() { }

    override fun onActivityResume() { }

    override fun destroy() {
        bannerView?.let {
            container.removeView(it)
            it.destroy()
        }
        bannerView = null
    }

    override fun load() {
        val mActivity = weakActivity.get() ?: return
        // Uses code index 0; a null or empty id fails at once, without starting the timeout.
        when (val bannerId = account.getBannerCodeId(0)) {
            null, "" -> {
                onLoadFail()
                logger.e("TencentBannerAd 没有可用广告位")
            }
            else -> {
                // The old view is destroyed and the container cleared first, so repeated loads
                // leave a single banner attached.
                bannerView?.destroy()
                container.removeAllViews()
                bannerView = UnifiedBannerView(mActivity, bannerId, this)
                bannerView!!.setRefresh(45)
                container.addView(bannerView, buildLayoutParams())
                // The timeout starts before the request; onADReceive cancels it.
                startLoadTimeoutRunnable()
                bannerView!!.loadAD()
            }
        }
    }

    override fun onADExposure() {
        logger.d("TencentBannerAd onADExposure")
    }

    override fun onADReceive() {
        logger.d("TencentBannerAd onADReceive：eCPMLevel = ${bannerView?.eCPMLevel}，ECPM = ${bannerView?.eCPM}")
        cancelLoadTimeoutRunnable()
        // onLoad and onShow fire together because the view is already in the container when the ad
        // arrives.
        saveDisplayTime(true)
        adStateListener?.onLoad()
        adStateListener?.onShow()
    }

    override fun onADClosed() {
        // Only detaches the view; the reference stays, so destroy still releases it later.
        bannerView?.let { container.removeView(it) }
        saveDisplayTime(true)
        adStateListener?.onDismiss()
    }

    override fun onNoAD(err: AdError?) {
        logger.e("TencentBannerAd onNoAD：" + ErrorUtil.describeError(err))
        onLoadFail()
        // After reporting failure, a non-retryable code also saves the display time with false.
        if (ErrorUtil.isNonRetryableError(err?.errorMsg)) {
            saveDisplayTime(false)
            logger.e("TencentBannerAd 不能重试的错误，当作已显示")
        }
    }

    override fun onADLeftApplication() { }

    override fun onADClicked() {
        adStateListener?.onClicked()
    }
}
