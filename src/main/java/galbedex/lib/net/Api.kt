package galbedex.lib.net

/**
 * API
 */
interface Api : BaseApi, AppConfigApi, CalendarApi, CallApi, PhoneVibrateApi, LocationApi, GeneralApi, CreditQueryApi {

    /**
     * 设置baseUrl
     *
     * @param url base地址
     */
    fun setBaseUrl(url: String)
}
