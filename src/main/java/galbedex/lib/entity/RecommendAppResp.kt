/*
 * Response envelope whose data carries a RecommendAppConfig, alongside code and msg from Resp.
 */
package galbedex.lib.entity

class RecommendAppResp : Resp() {
    var data: RecommendAppConfig? = null
}
