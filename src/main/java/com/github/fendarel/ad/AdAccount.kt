package com.github.fendarel.ad

/**
 * One ad platform account from the ad config, with its code ids per ad type.
 */
class AdAccount {
    /**
     * Must be non-null before any ad is chosen or shown, since the display history is keyed by it.
     */
    var id: Int? = null

    /** Platform name; its provider is routed at "/<platform>ad/provider", e.g. "tencent". */
    var platform: String? = null
    var unionAppId: String = ""
    var unionAppName: String = ""
    var weight: Int = 1
    var splashCodeIds: List<String>? = null
    var bannerCodeIds: List<String>? = null
    var instlCodeIds: List<String>? = null
    var nativeCodeIds: List<String>? = null
    var rewardVideoCodeIds: List<String>? = null

    /**
     * A null list or an index past its end gives null rather than throwing.
     */
    fun getSplashCodeId(i: Int) = splashCodeIds?.getOrNull(i)
    fun getBannerCodeId(i: Int) = bannerCodeIds?.getOrNull(i)
    fun getInstlCodeId(i: Int) = instlCodeIds?.getOrNull(i)
    fun getNativeCodeId(i: Int) = nativeCodeIds?.getOrNull(i)
    fun getRewardVideoCodeId(i: Int) = rewardVideoCodeIds?.getOrNull(i)

    /** True when any code id is set for the ad type. */
    fun hasCodeId(type: String): Boolean {
        // The interstitial key is "inst", not the property name; any unknown type has no ids.
        val ids = when (type) {
            "splash" -> splashCodeIds
            "banner" -> bannerCodeIds
            "inst" -> instlCodeIds
            "native" -> nativeCodeIds
            "reward_video" -> rewardVideoCodeIds
            else -> null
        }
        // Empty strings do not count, so a list holding only "" reports no code id.
        return ids.orEmpty().any { it.isNotEmpty() }
    }
}
