package galbedex.lib.entity

/**
 * Response whose data payload is a plain integer, possibly null.
 */
class IntResp : Resp() {
    /**
     * Null when absent, so callers choose their own fallback.
     */
    var data: Int? = null
}
