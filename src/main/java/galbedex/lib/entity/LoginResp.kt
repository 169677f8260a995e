package galbedex.lib.entity

/**
 * Login result: user and token info as data.
 */
class LoginResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: LoginRespData? = null
}
