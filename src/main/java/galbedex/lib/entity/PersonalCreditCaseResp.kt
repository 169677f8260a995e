package galbedex.lib.entity

/**
 * Personal credit cases as data.
 */
class PersonalCreditCaseResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: PersonalCreditCaseVO? = null
}
