package galbedex.lib.entity

/**
 * Users who authorised location sharing, as data.
 */
class LocationAuthorizedResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: List<LocationAuthorized>? = null
}
