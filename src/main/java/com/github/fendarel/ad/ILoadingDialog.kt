package com.github.fendarel.ad

/**
 * Dialog shown while a reward video loads.
 */
interface ILoadingDialog {
    fun show()
    fun dismiss()
}
