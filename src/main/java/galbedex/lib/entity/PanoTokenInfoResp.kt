package galbedex.lib.entity

/**
 * RTC token info as data.
 */
class PanoTokenInfoResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: PanoTokenInfo? = null
}
