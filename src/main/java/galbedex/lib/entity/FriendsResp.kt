package galbedex.lib.entity

/**
 * Friend list as data.
 */
class FriendsResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: List<Friend>? = null
}
