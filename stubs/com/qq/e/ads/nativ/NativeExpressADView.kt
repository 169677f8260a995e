// Stand-in for the Tencent GDT ad SDK (not on Maven Central): a loaded native express ad view (never built here: loads don't fill).
package com.qq.e.ads.nativ

import android.content.Context
import android.widget.FrameLayout

class NativeExpressADView(context: Context) : FrameLayout(context) {
    val eCPMLevel: String? = null
    val eCPM: Int? = null

    fun render() {}

    fun destroy() {}
}
