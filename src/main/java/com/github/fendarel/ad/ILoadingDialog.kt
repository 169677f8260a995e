package com.github.fendarel.ad

/**
 * Dialog shown while a reward video loads; show()'s result is not used (the app's dialog answers itself).
 */
interface ILoadingDialog {
    /**
     * RewardVideoAd dismisses this dialog when its load fails.
     */
    fun show(): Any?
    fun dismiss()
}
