package galbedex.lib.entity

/**
 * Latest known location as data.
 */
class LatestLocationResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: LatestLocation? = null
}
