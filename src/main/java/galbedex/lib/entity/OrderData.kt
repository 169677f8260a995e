package galbedex.lib.entity

/**
 * Placed order; payMethod 0 is Alipay (paymentBody is the order string), 1 is WeChat (JSON).
 */
class OrderData {
    var orderId: String? = null
    var paymentBody: String? = null
    /**
     * Null when missing, which matches neither Alipay (0) nor WeChat (1).
     */
    var payMethod: Int? = null
}
