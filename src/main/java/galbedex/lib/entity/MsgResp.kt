package galbedex.lib.entity

/**
 * One page of messages as data.
 */
class MsgResp : Resp() {
    /**
     * The page can be null, and so can its records list.
     */
    var data: MyPage<Msg>? = null
}
