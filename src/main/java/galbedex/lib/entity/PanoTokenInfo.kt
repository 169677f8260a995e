package galbedex.lib.entity

/**
 * RTC channel credentials; userId is a numeric string.
 */
class PanoTokenInfo {
    var panoAppId: String? = null
    var token: String? = null
    var channelId: String? = null
    /**
     * Kept as a string; convert it to a number where one is needed.
     */
    var userId: String? = null
}
