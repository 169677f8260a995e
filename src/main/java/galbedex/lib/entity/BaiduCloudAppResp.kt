package galbedex.lib.entity

/**
 * Wraps a cloud app record as data.
 */
class BaiduCloudAppResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: BaiduCloudApp? = null
}
