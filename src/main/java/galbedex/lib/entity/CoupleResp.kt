package galbedex.lib.entity

/**
 * Bound couple as data.
 */
class CoupleResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: Couple? = null
}
