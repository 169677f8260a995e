package galbedex.lib.entity

/**
 * App config from the server; absent keys stay null and the readers pick their own defaults.
 */
class AppConfig {
    /**
     * Nullable so that a key missing from the server reply differs from false.
     */
    var showAd: Boolean? = null
    var supportWechatPay: Boolean? = null
    var supportAlipay: Boolean? = null
    var isCharge: Boolean? = null
    var chargeTimePeriod: String? = null    // HH:MM-HH:MM
    var mobTechApp: MobTechApp? = null
    var wxAppId: String? = null
    var useVerifyCode: Boolean? = null
}
