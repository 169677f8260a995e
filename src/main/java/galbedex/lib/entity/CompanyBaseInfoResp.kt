package galbedex.lib.entity

/**
 * Company base info as data.
 */
class CompanyBaseInfoResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: CompanyBaseInfo? = null
}
