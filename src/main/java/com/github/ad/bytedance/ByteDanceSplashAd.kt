/*
 * Loads a splash ad into the given container and reports its end through handleCallback, with true
 * for a normal end and false for any failure. requestAd checks the activity and the code id, then
 * loads with a 5000 ms SDK timeout. onSplashAdLoad adds the view and starts a 2000 ms runnable
 * that reports failure unless onAdShow removes it first. resumeState ties completion to the
 * activity lifecycle: a natural end while the activity is stopped is held back until the next
 * resume, while a skip reports at once.
 */
package com.github.ad.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import app.util.crypto.DisplayUtils

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.SplashAd

class ByteDanceSplashAd(account: AdAccount,
                        activity: Activity,
                        container: ViewGroup,
                        height: Int,
                        logger: AdLogger
) : SplashAd(account, activity, container, height, logger), TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    private val adNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * null means not stopped, false means stopped, true means a completion held back while
     * stopped waits for the next resume.
     */
    private var resumeState: Boolean? = null
    /**
     * This fires only if the splash view was added but onAdShow did not arrive within 2000 ms.
     */
    private val timeoutRunnable = Runnable {
        handleCallback(false)
    }

    /**
     * For example, a stop sets the state to false, a time-over then stores true, and the next
     * resume delivers handleCallback(true) here.
     */
    override fun onActivityResume() {
        if (resumeState == true) {
            resumeCallback()
        }
        // The state is cleared so that later completions are delivered directly.
        resumeState = null
    }

    override fun onActivityStop() {
        resumeState = false
    }

    private fun resumeCallback() {
        // 页面已停止时先不回调，等下次恢复时再处理
        if (resumeState != false) {
            handleCallback(true)
        } else {
            resumeState = true
        }
    }

    override fun requestAd() {
        val activity = weakActivity.get()
        // With no activity, both the completion callback and the listener learn of the failure.
        if (activity == null) {
            handleCallback(false)
            adStateListener?.onLoadFail()
            return
        }
        val codeId = account.getSplashCodeId(0)
        if (codeId.isNullOrEmpty()) {
            handleCallback(false)
            adStateListener?.onLoadFail()
            logger.e("ByteDanceSplashAd 没有可用广告位")
            return
        }
        val screenWidth = DisplayUtils.getScreenWidth()
        val adSlot = AdSlot.Builder()
                .setCodeId(account.getSplashCodeId(0))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, height)
                .setExpressViewAcceptedSize(DisplayUtils.px2dp(screenWidth), DisplayUtils.px2dp(height))//单位dp
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
        // The SDK reports the end of the 5000 ms limit through onTimeout.
        adNative.loadSplashAd(adSlot, this, 5000)
    }

    override fun onError(code: Int, message: String?) {
        logger.e("ByteDanceSplashAd onError: $code, $message")
        handleCallback(false)
        adStateListener?.onLoadFail()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        logger.d("ByteDanceSplashAd onSplashAdLoad：${ad?.interactionType}")
        // A null ad ends the splash with failure but, unlike the other failure paths, does not
        // call onLoadFail.
        if (ad == null) {
            handleCallback(false)
            return
        }
        adStateListener?.onLoad()
        container.addView(ad.splashView)
        handler.postDelayed(timeoutRunnable, 2000L)
        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(this)
    }

    override fun onTimeout() {
        logger.e("ByteDanceSplashAd onTimeout")
        handleCallback(false)
        adStateListener?.onLoadFail()
    }

    override fun onAdClicked(view: View?, type: Int) {
        logger.d("ByteDanceSplashAd onAdClicked")
        adStateListener?.onClicked()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceSplashAd onAdShow")
        saveDisplayTime(true)
        // Showing cancels the 2000 ms failure runnable.
        handler.removeCallbacks(timeoutRunnable)
        adStateListener?.onShow()
    }

    override fun onAdSkip() {
        logger.d("ByteDanceSplashAd onAdSkip")
        // A skip calls handleCallback directly, so it is delivered even while the activity is
        // stopped.
        handleCallback(true)
        adStateListener?.onDismiss()
    }

    override fun onAdTimeOver() {
        logger.d("ByteDanceSplashAd onAdTimeOver")
        // A natural end goes through resumeCallback and may wait for the next resume.
        resumeCallback()
        adStateListener?.onDismiss()
    }

    override fun destroy() {
    }
}
