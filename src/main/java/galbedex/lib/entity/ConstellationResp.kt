package galbedex.lib.entity

/**
 * Constellation reading as data.
 */
class ConstellationResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: Constellation? = null
}
