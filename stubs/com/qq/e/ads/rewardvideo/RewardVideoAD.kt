// Stand-in for the Tencent GDT ad SDK (not on Maven Central): a reward video ad; loading answers "no fill" on the main thread.
package com.qq.e.ads.rewardvideo

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.qq.e.comm.util.AdError

class RewardVideoAD(context: Context, codeId: String, private val listener: RewardVideoADListener, volumeOn: Boolean) {
    val eCPMLevel: String? = null
    val eCPM: Int? = null

    fun loadAD() {
        Handler(Looper.getMainLooper()).post { listener.onError(AdError.NO_FILL) }
    }

    fun showAD() {}
}
