package com.github.fendarel.ad

/**
 * State of one ad: loaded, shown, clicked, dismissed or failed to load.
 */
interface AdStateListener {
    fun onLoad() {}
    fun onShow()
    fun onClicked()
    fun onDismiss()
    fun onLoadFail()
}
