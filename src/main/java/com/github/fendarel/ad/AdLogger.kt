package com.github.fendarel.ad

import android.util.Log

/**
 * Log of the ad modules; debug lines only when enabled, errors always.
 */
class AdLogger(val enabled: Boolean) {
    fun d(msg: String) {
        if (enabled) Log.d("Ad", msg)
    }

    /**
     * Errors are logged even when debug lines are off, under the same "Ad" tag.
     */
    fun e(msg: String) {
        Log.e("Ad", msg)
    }
}
