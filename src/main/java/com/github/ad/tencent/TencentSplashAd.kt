/*
 * Fetches a Tencent splash ad straight into the container and reports the outcome through
 * handleCallback. It passes false for a missing activity, a missing code id, no ad or a 5000 ms
 * timeout, and true on dismissal. onADLoaded cancels the timeout and reports load and show.
 * Dismissal goes through handleDismiss, which uses paused to wait for the activity to return when
 * the ad closes while the activity is in the background.
 */
package com.github.ad.tencent

import android.app.Activity
import android.view.ViewGroup
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.SplashAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

/**
 * 腾讯开屏广告实现
 */
class TencentSplashAd(
    account: AdAccount,
    activity: Activity,
    container: ViewGroup,
    height: Int,
    logger: AdLogger,
) : SplashAd(account, activity, container, height, logger), SplashADListener {

    /**
     * Fires 5000 ms after the fetch unless onADLoaded removes it first.
     */
    private val timeoutRunnable = Runnable {
        logger.d("TencentSplashAd 加载超时")
        handleCallback(false)
    }

    /**
     * It has three states: null before any lifecycle event, false while paused, and true after a
     * resume or after a deferred dismissal.
     */
    private var paused: Boolean? = null
    private var splashAd: SplashAD? = null

    override fun requestAd() {
        val activity: Activity? = weakActivity.get()
        if (activity == null) {
            handleCallback(false)
            return
        }
        val codeId = account.getSplashCodeId(0)
        if (codeId == null || codeId.isEmpty()) {
            handleCallback(false)
            adStateListener?.onLoadFail()
            logger.e("TencentSplashAd 没有可用广告位")
            return
        }
        splashAd = SplashAD(activity, codeId, this, 0)
        splashAd!!.fetchAndShowIn(container)
        handler.postDelayed(timeoutRunnable, 5000)
    }

    override fun onActivityPause() {
        paused = false
    }

    override fun onActivityResume() {
        // For example, a pause sets paused to false and a dismissal then sets it to true. This
        // resume then calls handleDismiss, which now goes on to handleCallback(true).
        if (paused == true) {
            handleDismiss()
        }
        paused = true
    }

    override fun destroy() {

    }

    override fun onNoAD(err: AdError?) {
        logger.e("TencentSplashAd onNoAD: ${ErrorUtil.describeError(err)}")

        // 不能重试的错误，当作已显示
        if (ErrorUtil.isNonRetryableError(err?.errorMsg)) {
            saveDisplayTime(false)
            logger.e("TencentSplashAd 不能重试的错误，当作已显示")
        }

        handleCallback(false)
        adStateListener?.onLoadFail()
    }

    override fun onADLoaded(expireTimestamp: Long) {
        logger.d("TencentSplashAd onADLoaded：eCPMLevel = ${splashAd?.eCPMLevel}，ECPM = ${splashAd?.eCPM}")
        handler.removeCallbacks(timeoutRunnable)
        saveDisplayTime(true)
        adStateListener?.onLoad()
        adStateListener?.onShow()
    }

    override fun onADExposure() {
        logger.d("TencentSplashAd onADExposure")
    }

    override fun onADDismissed() {
        logger.d("TencentSplashAd onADDismissed")
        handleDismiss()
        adStateListener?.onDismiss()
    }

    override fun onADPresent() {
        logger.d("TencentSplashAd onADPresent")
    }

    override fun onADClicked() {
        logger.d("TencentSplashAd onADClicked")
        adStateListener?.onClicked()
    }

    override fun onADTick(millisUntilFinished: Long) {
        logger.d("TencentSplashAd onADTick ${(millisUntilFinished / 1000f).roundToInt()}")
    }

    private fun handleDismiss() {
        // While paused, the first dismissal only flips the flag and returns, and the next resume
        // finishes it.
        if (paused == false) {
            paused = true
            return
        }
        handleCallback(true)
    }
}
