/*
 * Gives empty default bodies for three RewardVideoAd.Callback events, so implementers override
 * only the others.
 */
package galbedex.lib.iter

import com.github.fendarel.ad.RewardVideoAd

/**
 * 只需要简单的实现几个必须的接口就可以的
 */
interface SimpleRewardVideoAdCallback : RewardVideoAd.Callback {

    /**
     * The ad passed here may be null.
     */
    override fun onLoadFail(ad: RewardVideoAd?) {
    }

    override fun onFinish(ad: RewardVideoAd) {
    }

    /**
     * 视频播放终止
     */
    override fun onAbort(ad: RewardVideoAd) {
    }
}
