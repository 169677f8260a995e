/*
 * Requests a rewarded video from the ad SDK and plays it as soon as it is cached, acting as its
 * own load, interaction and download listener. loadAndShow builds the slot from the account's
 * first reward code id and the screen size, then shows the loading dialog and starts the load
 * timeout. onRewardVideoAdLoad cancels that timeout, and onRewardVideoCached attaches the
 * listeners and plays the video. The inherited reward flag is set by onRewardVerify or
 * onVideoComplete and read in onAdClose to choose between the finish and abort callbacks.
 */
package com.github.ad.bytedance

import android.app.Activity
import android.os.Bundle

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.ILoadingDialog
import com.github.fendarel.ad.RewardVideoAd

class ByteDanceRewardVideoAd(account: AdAccount,
                             activity: Activity,
                             loadDialog: ILoadingDialog,
                             logger: AdLogger
) : RewardVideoAd(account, activity, loadDialog, logger), TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener, TTAppDownloadListener {

    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity.applicationContext)

    override fun loadAndShow(vertical: Boolean) {
        // The activity is held weakly; if it has been collected, nothing is requested and no
        // failure is reported.
        val activity = weakActivity.get() ?: return
        val codeId = account.getRewardVideoCodeId(0)
        // A missing or empty code id fails before the dialog or the timeout is started.
        if (codeId.isNullOrEmpty()) {
            onLoadFail()
            logger.e("ByteDanceRewardVideoAd 没有可用广告位")
            return
        }
        try {
            val dm = activity.resources.displayMetrics
            val width = dm.widthPixels.toFloat()
            // Both sizes go to the SDK in dp with half a dp added; for example, 1080x2340 px at
            // density 3 gives 360.5 x 780.5.
            val height = dm.heightPixels / dm.density + 0.5f//获取到的屏幕高度需要转化为dp
            val builder = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(width / dm.density + 0.5f, height)
                    .setUserID("user123")
                    .setOrientation(if (vertical) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL)

            // The result comes back to this object through onRewardVideoAdLoad,
            // onRewardVideoCached or onError.
            adNative.loadRewardVideoAd(builder.build(), this)
            loadDialog.show()
            startLoadTimeoutRunnable()
            logger.d("ByteDanceRewardVideoAd 开始请求广告")
        } catch (e: Exception) {
            onLoadFail()
        }
    }

    override fun onAdClose() {
        logger.d("ByteDanceRewardVideoAd onAdClose")
        loadDialog.dismiss()
        // isShown becomes true only in onAdShow, so closing an ad that never appeared records no
        // display time.
        if (isShown) {
            saveDisplayTime(true)
        }
        adStateListener?.onDismiss()
        // onDismiss has already gone out, but a failed ad gets neither finish nor abort.
        if (isFailed) {
            return
        }
        // If the activity is gone, no callback is delivered.
        weakActivity.get()?.runOnUiThread {
            if (reward) {
                callback?.onFinish(this)
            } else {
                callback?.onAbort(this)
            }
        }
    }

    override fun onAdShow() {
        logger.d("ByteDanceRewardVideoAd onAdShow")
        loadDialog.dismiss()
        adStateListener?.onShow()
        isShown = true
    }

    override fun onAdVideoBarClick() {
        logger.d("ByteDanceRewardVideoAd onAdVideoBarClick")
        adStateListener?.onClicked()
    }

    override fun onError(code: Int, message: String?) {
        logger.e("ByteDanceRewardVideoAd onPlayedError: $code, $message")
        onLoadFail()
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        logger.d("ByteDanceRewardVideoAd onRewardArrived")
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
        logger.d("ByteDanceRewardVideoAd onRewardVerify: $rewardVerify, $rewardAmount, $rewardName, $errorCode, $errorMsg")
        // Each verification overwrites the flag, so a false verify arriving after onVideoComplete
        // cancels the reward.
        reward = rewardVerify
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        logger.d("ByteDanceRewardVideoAd onRewardVideoCached")
        loadDialog.dismiss()
        // The dialog closes even when the activity is gone, but the ad is then not shown.
        val activity = weakActivity.get() ?: return
        // The listeners are attached before showing, so that onAdShow, onAdClose and the reward
        // events reach this object.
        ad?.setRewardAdInteractionListener(this)
        ad?.setDownloadListener(this)
        ad?.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        logger.d("ByteDanceRewardVideoAd onRewardVideoAdLoad")
        cancelLoadTimeoutRunnable()
        loadDialog.dismiss()
        adStateListener?.onLoad()
    }

    /**
     * This overload does nothing; playback starts from the overload that receives the ad.
     */
    override fun onRewardVideoCached() {
    }

    override fun onSkippedVideo() {
        logger.d("ByteDanceRewardVideoAd onSkippedVideo")
    }

    override fun onVideoComplete() {
        // Finishing the video grants the reward whether or not verification has arrived.
        reward = true
        logger.d("ByteDanceRewardVideoAd onVideoComplete")
    }

    override fun onVideoError() {
        logger.e("ByteDanceRewardVideoAd onVideoError")
        // Failure is reported only while the activity is alive; the dialog is closed either way.
        if (weakActivity.get() != null) {
            onLoadFail()
        }
        loadDialog.dismiss()
    }

    override fun destroy() {
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        //下载进度发生变化，会多次回调
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        //下载停止回调
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        //下载失败回调
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        //下载完成回调
    }

    override fun onIdle() {
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        //安装完成回调
    }
}
