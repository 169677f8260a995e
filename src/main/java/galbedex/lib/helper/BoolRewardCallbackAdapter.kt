package galbedex.lib.helper

import com.github.fendarel.ad.RewardVideoAd

/**
 * Collapses reward callbacks to one Boolean and destroys the ad after each one.
 */
class BoolRewardCallbackAdapter(private val callback: (Boolean) -> Unit) : RewardVideoAd.Callback {

    /**
     * onFinish maps to true while onAbort and onLoadFail map to false.
     */
    override fun onAbort(ad: RewardVideoAd) {
        callback.invoke(false)
        ad.destroy()
    }

    override fun onFinish(ad: RewardVideoAd) {
        callback.invoke(true)
        ad.destroy()
    }

    override fun onLoadFail(ad: RewardVideoAd?) {
        callback.invoke(false)
        // The ad may be null on load failure, hence the safe call.
        ad?.destroy()
    }
}
