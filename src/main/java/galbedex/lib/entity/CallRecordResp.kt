package galbedex.lib.entity

/**
 * One page of call records as data.
 */
class CallRecordResp : Resp() {
    /**
     * The page can be null, and so can its records list.
     */
    var data: MyPage<CallRecord>? = null
}
