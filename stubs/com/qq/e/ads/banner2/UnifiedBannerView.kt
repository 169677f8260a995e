// Stand-in for the Tencent GDT ad SDK (not on Maven Central): the banner view; loading answers "no fill" on the main thread.
package com.qq.e.ads.banner2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError

class UnifiedBannerView(activity: Activity, codeId: String, private val listener: UnifiedBannerADListener) :
    FrameLayout(activity) {
    val eCPMLevel: String? = null
    val eCPM: Int? = null

    fun setRefresh(seconds: Int) {}

    fun loadAD() {
        Handler(Looper.getMainLooper()).post { listener.onNoAD(AdError.NO_FILL) }
    }

    fun destroy() {}
}
