/*
 * Requests a batch of Tencent express native ads, wraps each returned view and hands the batch to
 * the listener, then attaches and renders a chosen view when asked. Control runs load, then the
 * SDK's onADLoaded or onNoAD, then the caller's show, then onRenderSuccess, which records the
 * display time and reports the show. The ads list is the state these steps share. Both load and
 * onADLoaded empty it through destroy, so only the latest batch is ever held or shown.
 */
package com.github.ad.tencent

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.NativeAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * 腾讯原生广告实现
 */
class TencentNativeAd(
    account: AdAccount,
    activity: Activity,
    width: Int,
    logger: AdLogger,
) : NativeAd(account, activity, width, logger), NativeExpressAD.NativeExpressADListener {

    /**
     * Exposes the SDK view through Ad but keeps it typed, so show can match it and destroy can
     * release it.
     */
    private class AdViewWrapper(val expressView: NativeExpressADView) : Ad {
        override val view: View
            get() = expressView
    }

    /**
     * Holds the current batch: only onADLoaded fills it and destroy empties it.
     */
    private val ads = ArrayList<AdViewWrapper>()

    override fun load(count: Int) {
        // Detaches and destroys the previous batch before a new request is made.
        destroy()
        val activity: Activity? = weakActivity.get()
        // With no live activity it returns without reporting failure or starting the timeout.
        if (activity == null) {
            return
        }
        // Only the first native code id is used.
        val codeId = account.getNativeCodeId(0)
        if (codeId == null || codeId.isEmpty()) {
            onLoadFail()
            logger.e("TencentNativeAd 没有可用广告位")
            return
        }
        // The size comes from the ADSize constants, not from the width argument.
        val gdtNativeExpressAD = NativeExpressAD(activity, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), codeId, this)
        gdtNativeExpressAD.setVideoOption(
            VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build()
        )
        // The timeout is started before loadAD, so a callback that arrives during loadAD cancels a
        // timeout that already exists.
        startLoadTimeoutRunnable()
        gdtNativeExpressAD.loadAD(count)
    }

    override fun onADClicked(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADClicked")
        if (adView != null) {
            listener?.onClicked(adView)
        }
        adStateListener?.onClicked()
    }

    override fun onADClosed(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADClosed")
        if (adView != null) {
            listener?.onClosed(adView)
        }
        adStateListener?.onDismiss()
    }

    override fun onADExposure(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADExposure")
    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADLeftApplication")
    }

    override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
        logger.d("TencentNativeAd onADLoaded, size: ${list?.size}")
        if (list == null || list.isEmpty()) {
            onLoadFail()
            return
        }
        cancelLoadTimeoutRunnable()
        destroy()
        for (expressView in list) {
            ads.add(AdViewWrapper(expressView))
        }
        // The listener gets the whole list first, then one onCached call per view in list order.
        listener?.onLoad(ads)
        adStateListener?.onLoad()
        for (ad in ads) {
            listener?.onCached(ad.view)
        }
    }

    override fun onNoAD(err: AdError?) {
        logger.e("TencentNativeAd onNoAD: ${ErrorUtil.describeError(err)}")
        onLoadFail()

        // 不能重试的错误，当作已显示
        if (ErrorUtil.isNonRetryableError(err?.errorMsg)) {
            saveDisplayTime(false)
            logger.e("TencentNativeAd 不能重试的错误，当作已显示")
        }
    }

    override fun onRenderFail(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onRenderFail")
    }

    override fun onRenderSuccess(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onRenderSuccess")
        // This runs once per rendered view, so each shown ad records its own display time.
        saveDisplayTime(true)
        if (adView != null) {
            listener?.onShow(adView)
        }
        adStateListener?.onShow()
    }

    override fun destroy() {
        // Each view is removed from its parent before it is destroyed, so no destroyed view stays
        // in a layout.
        for (ad in ads) {
            val parent = ad.view.parent
            if (parent is ViewGroup) {
                parent.removeView(ad.view)
            }
            ad.expressView.destroy()
        }
        ads.clear()
    }

    override fun show(container: ViewGroup, adView: View) {
        // A view that is not in the current batch, such as one from an earlier load, is ignored.
        val ad = ads.firstOrNull { it.expressView == adView } ?: return

        logger.d("TencentNativeAd eCPMLevel = ${ad.expressView.eCPMLevel}，ECPM = ${ad.expressView.eCPM}")
        // 防止原生广告被多次渲染
        if (ad.expressView.parent == null) {
            // Any exception from addView or render is swallowed, so show reports nothing on
            // failure.
            try {
                container.addView(adView)
                ad.expressView.render()
            } catch (e: Exception) {
            }
        }
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }
}
