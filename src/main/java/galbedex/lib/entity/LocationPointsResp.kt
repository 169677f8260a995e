package galbedex.lib.entity

/**
 * One page of location points as data.
 */
class LocationPointsResp : Resp() {
    /**
     * The page can be null, and so can its records list.
     */
    var data: MyPage<LocationPoint>? = null
}
