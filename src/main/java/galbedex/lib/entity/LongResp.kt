package galbedex.lib.entity

/**
 * Response whose data payload is a plain long, possibly null.
 */
class LongResp : Resp() {
    /**
     * Null when absent, so callers choose their own fallback.
     */
    var data: Long? = null
}
