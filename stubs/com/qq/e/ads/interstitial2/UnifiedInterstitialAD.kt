// Stand-in for the Tencent GDT ad SDK (not on Maven Central): an interstitial ad; loading answers "no fill" on the main thread, so there is never one to show.
package com.qq.e.ads.interstitial2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.comm.util.AdError

class UnifiedInterstitialAD(activity: Activity, codeId: String, private val listener: UnifiedInterstitialADListener) {
    val eCPMLevel: String? = null
    val eCPM: Int? = null
    val adPatternType: Int = 0

    fun setVideoOption(option: VideoOption) {}

    fun setMediaListener(listener: UnifiedInterstitialMediaListener) {}

    fun loadAD() {
        Handler(Looper.getMainLooper()).post { listener.onNoAD(AdError.NO_FILL) }
    }

    fun loadFullScreenAD() = loadAD()

    fun show() {}

    fun showFullScreenAD(activity: Activity) {}

    fun close() {}

    fun destroy() {}
}
