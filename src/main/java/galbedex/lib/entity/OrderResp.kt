package galbedex.lib.entity

/**
 * Placed order as data.
 */
class OrderResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: OrderData? = null
}
