package com.github.fendarel.ad

/**
 * App-side overrides of the [AdController] answers; null means "no opinion, use the default".
 */
interface CustomAdController {
    val oaid: String? get() = null
    val macAddress: String? get() = null
    val imei: String? get() = null

    /**
     * Every default is null, so an implementation overrides only the answers it wants to change.
     */
    fun canAdShow(): Boolean? = null
    fun supportMultiProcess(): Boolean? = null
    fun canReadLocation(): Boolean? = null
    fun canReadAppList(): Boolean? = null
    fun canReadPhoneState(): Boolean? = null
    fun canUseStorage(): Boolean? = null
    fun canReadMacAddress(): Boolean? = null
    fun isProgrammaticAdsEnabled(): Boolean? = null
    fun isPersonalAdsEnabled(): Boolean? = null
}
