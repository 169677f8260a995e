/*
 * Wraps a RewardVideoAd.Callback, forwarding each event first and then destroying the ad after the
 * wrapped callback returns. A null ad on load failure is not destroyed.
 */
package galbedex.lib.helper

import com.github.fendarel.ad.RewardVideoAd

class RewardCallbackForwarder(
    private val callback: RewardVideoAd.Callback
) : RewardVideoAd.Callback {

    override fun onAbort(ad: RewardVideoAd) {
        callback.onAbort(ad)
        ad.destroy()
    }

    override fun onFinish(ad: RewardVideoAd) {
        callback.onFinish(ad)
        ad.destroy()
    }

    override fun onLoadFail(ad: RewardVideoAd?) {
        callback.onLoadFail(ad)
        ad?.destroy()
    }
}
