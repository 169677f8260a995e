package galbedex.lib.entity

/**
 * Company full info as data.
 */
class CompanyFullInfoResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: CompanyFullInfo? = null
}
