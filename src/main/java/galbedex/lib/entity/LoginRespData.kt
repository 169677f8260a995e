package galbedex.lib.entity

/**
 * Login result; userInfo is replaced when the user info is refreshed.
 */
class LoginRespData {
    /**
     * Nullable, so readers must handle a login reply without a user.
     */
    var userInfo: UserInfo? = null
    var tokenInfo: TokenInfo? = null
}
