/*
 * Loads one Tencent reward video, shows it as soon as it loads and, when it closes, tells the
 * callback whether the reward was earned. Control runs loadAndShow, then onADLoad, which calls
 * showAD, then onADShow, which sets isShown. Next come onReward or onVideoComplete, which set
 * reward, and finally onADClose, which reads both flags. The loading dialog shown during the
 * request is dismissed by whichever of the load, cache, show or close callbacks comes first.
 */
package com.github.ad.tencent

import android.app.Activity
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.ILoadingDialog
import com.github.fendarel.ad.RewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * 腾讯激励广告实现
 */
class TencentRewardVideoAd(
    account: AdAccount,
    activity: Activity,
    loadDialog: ILoadingDialog,
    logger: AdLogger,
) : RewardVideoAd(account, activity, loadDialog, logger), RewardVideoADListener {

    /**
     * Kept between loadAndShow and onADLoad so the loaded ad can be shown; each call replaces it.
     */
    private var rewardAd: RewardVideoAD? = null

    override fun loadAndShow(vertical: Boolean) {
        val activity: Activity? = weakActivity.get()
        if (activity == null) {
            return
        }
        val codeId = account.getRewardVideoCodeId(0)
        if (codeId == null || codeId.isEmpty()) {
            onLoadFail()
            logger.e("TencentRewardVideoAd 没有可用广告位")
            return
        }
        // A throw from the constructor or from loadAD ends in onLoadFail, before the dialog or the
        // timeout starts.
        try {
            rewardAd = RewardVideoAD(activity, codeId, this, true)
            rewardAd!!.loadAD()
            loadDialog.show()
            startLoadTimeoutRunnable()
            logger.d("TencentRewardVideoAd 开始请求广告")
        } catch (e: Exception) {
            onLoadFail()
        }
    }

    override fun onADLoad() {
        logger.d("TencentRewardVideoAd onADLoad：eCPMLevel = ${rewardAd?.eCPMLevel}，ECPM = ${rewardAd?.eCPM}")
        loadDialog.dismiss()
        // If the activity is gone, the ad is not shown, but the timeout is still cancelled and
        // onLoad is still reported.
        if (weakActivity.get() != null) {
            rewardAd?.showAD()
        }
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoad()
    }

    override fun onVideoCached() {
        logger.d("TencentRewardVideoAd onVideoCached")
        loadDialog.dismiss()
    }

    override fun onADShow() {
        logger.d("TencentRewardVideoAd onADShow")
        loadDialog.dismiss()
        cancelLoadTimeoutRunnable()
        adStateListener?.onShow()
        isShown = true
    }

    override fun onADExpose() {
        logger.d("TencentRewardVideoAd onADExpose")
    }

    override fun onReward(map: MutableMap<String, Any>?) {
        logger.d("TencentRewardVideoAd onReward")
        reward = true
    }

    override fun onADClick() {
        logger.d("TencentRewardVideoAd onADClick")
        adStateListener?.onClicked()
    }

    override fun onVideoComplete() {
        logger.d("TencentRewardVideoAd onVideoComplete")
        // Completing the video counts as rewarded even when onReward never arrives.
        reward = true
    }

    override fun onADClose() {
        logger.d("TencentRewardVideoAd onADClose")
        loadDialog.dismiss()
        // The display time is saved only when the ad actually appeared.
        if (isShown) {
            saveDisplayTime(true)
        }
        // After a failure, neither onDismiss nor the result callback runs.
        if (isFailed()) {
            return
        }
        adStateListener?.onDismiss()
        val activity = weakActivity.get()
        if (activity != null) {
            // The result is posted to the UI thread and is skipped if the activity is gone.
            activity.runOnUiThread {
                notifyResult(this@TencentRewardVideoAd)
            }
        }
    }

    override fun onError(err: AdError?) {
        logger.e("TencentRewardVideoAd onError: ${ErrorUtil.describeError(err)}")

        // 不能重试的错误，当作已显示
        if (ErrorUtil.isNonRetryableError(err?.errorMsg)) {
            saveDisplayTime(false)
            logger.e("TencentRewardVideoAd 不能重试的错误，当作已显示")
        }

        onLoadFail()
    }

    private fun notifyResult(ad: TencentRewardVideoAd) {
        // When reward is true the callback gets onFinish, otherwise onAbort, for example when the
        // ad is closed before completion and no onReward arrived.
        if (ad.reward) {
            ad.callback?.onFinish(ad)
        } else {
            ad.callback?.onAbort(ad)
        }
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    override fun destroy() {

    }
}
