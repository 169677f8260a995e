package galbedex.lib.entity

/**
 * Almanac of one day as data.
 */
class AlmanacResp : Resp() {
    /**
     * Stays null unless the response fills it.
     */
    var data: Almanac? = null
}
