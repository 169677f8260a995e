package com.github.fendarel.ad

/**
 * Ad config delivered with the app info; ads show only when canShow is true.
 */
class AdConfig : ShowInterval {
    var canShow: Boolean? = null

    /** The platform accounts to serve ads from. */
    var accounts: List<AdAccount>? = null

    /** Seconds between two displays, keyed by ad type ("splash", "banner", "inst", "native", "reward_video"). */
    var intervals: Map<String, Int>? = null

    /**
     * A type missing from the map, or a null map, means an interval of 0 seconds.
     */
    override fun getInterval(type: String): Int = intervals?.get(type) ?: 0
    override fun banner() = getInterval("banner")
    /**
     * Interstitial is keyed "inst", not "instl".
     */
    override fun instl() = getInterval("inst")
    override fun splash() = getInterval("splash")
    override fun rewardVideo() = getInterval("reward_video")
    override fun native() = getInterval("native")
}
