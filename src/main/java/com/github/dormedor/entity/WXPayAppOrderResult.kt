package com.github.dormedor.entity

/**
 * WeChat pay order parsed from OrderData.paymentBody; the fields go into PayReq.
 */
class WXPayAppOrderResult {
    /**
     * appId defaults to empty rather than null; every other field may stay null.
     */
    var appId: String = ""
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}
