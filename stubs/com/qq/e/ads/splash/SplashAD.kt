// Stand-in for the Tencent GDT ad SDK (not on Maven Central): a splash ad; fetching answers "no fill" on the main thread.
package com.qq.e.ads.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.qq.e.comm.util.AdError

class SplashAD(context: Context, codeId: String, private val listener: SplashADListener, fetchDelay: Int) {
    /** Price level and price of the loaded ad: none, since nothing loads. */
    val eCPMLevel: String? = null
    val eCPM: Int? = null

    fun fetchAndShowIn(container: ViewGroup) {
        Handler(Looper.getMainLooper()).post { listener.onNoAD(AdError.NO_FILL) }
    }
}
