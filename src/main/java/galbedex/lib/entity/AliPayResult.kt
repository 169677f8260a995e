package galbedex.lib.entity

/**
 * Alipay payV2 result map; resultStatus "9000" means paid.
 */
class AliPayResult(rawResult: Map<String, String>?) {
    /**
     * Each field is null when the raw map is null or lacks the key.
     */
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")
}
