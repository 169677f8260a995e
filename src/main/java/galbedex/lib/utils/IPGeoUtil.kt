/*
 * Looks up the client's public IP and a readable region name through three HTTP lookup services,
 * and reports each result only through the supplied callback. Each request is queued with
 * `enqueue`, so the method returns before the answer arrives. The first two services wrap their
 * JSON in other text, so the span from the first `{` to the last `}` is cut out before parsing.
 * The third returns plain JSON with a numeric status `code`. The second and third lookups build
 * the region the same way: province first, then city with a 市 suffix. The methods share no state
 * and may be called in any order.
 */
package galbedex.lib.utils

import app.util.crypto.Logger
import com.github.jalvovia.Http
import com.github.jalvovia.RequestConfig
import com.github.jalvovia.callback.ResponseCallback
import com.github.jalvovia.converter.StringConverter
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

object IPGeoUtil {
    /**
     * The base URL comes from the system property `netcall.ipGeoUrl`, or a built-in default when
     * it is unset, and `?ie=utf-8` is then appended, so a configured URL that already has a query
     * string would end up with two `?`. The callback gets `(ip, geo)` on success and `(null,
     * null)` on a transport error, a non-success status or a parse failure.
     */
    fun getClientGeo(callback: (ip: String?, geo: String?) -> Unit) {
        Http.newGetRequest<String>()
            .url(System.getProperty("netcall.ipGeoUrl", "https://pv.sohu.com/cityjson") + "?ie=utf-8")
            .converter(StringConverter())
            .enqueue(object : ResponseCallback<String> {
                override fun onError(t: Throwable) {
                    Logger.error(
                        "IPGeoUtil",
                        "sohu IP定位失败：${t.message ?: t.javaClass.name}"
                    )
                    callback(null, null)
                }

                override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
                    if (response.isSuccessful && body != null) {
                        // With no `{` the start index is -1, and `substring` throws. With `{` at
                        // index 0 and no `}`, the slice is the empty string, and `JSONObject`
                        // throws. The catch below turns both cases into a `(null, null)` callback.
                        // For a body such as `var x = {...};` only the `{...}` part is parsed.
                        val startIndex = body.indexOfFirst { it == '{' }
                        val endIndex = body.indexOfLast { it == '}' }
                        try {
                            val jo = JSONObject(body.substring(startIndex, endIndex + 1))
                            // `optString` returns an empty string for a missing key rather than
                            // throwing, so a parsed object without these keys still reports
                            // success, with empty strings instead of nulls.
                            val ip = jo.optString("cip")
                            val geo = jo.optString("cname")
                            Logger.debug("IPGeoUtil", "sohu IP定位成功：$geo，$ip")
                            callback(ip, geo)
                        } catch (e: Exception) {
                            Logger.error(
                                "IPGeoUtil",
                                "sohu IP定位失败：${e.message ?: e.javaClass.name}"
                            )
                            callback(null, null)
                        }
                    } else {
                        // The code() and message() values from the response are only logged here,
                        // with no further use.
                        Logger.error("IPGeoUtil", "sohu IP定位失败：${response.code()}，${response.message()}")
                        callback(null, null)
                    }
                }
            })
    }

    /**
     * The IP is put into the query string unencoded. The callback gets the region string, which
     * may be empty, or null on any failure.
     */
    fun getGeo126Net(ip: String, callback: (geo: String?) -> Unit) {
        Http.newGetRequest<String>()
            .url("https://ip.ws.126.net/ipquery?ip=$ip")
            .converter(StringConverter())
            .enqueue(object : ResponseCallback<String> {
                override fun onError(t: Throwable) {
                    Logger.error(
                        "IPGeoUtil",
                        "126Net IP定位失败：${t.message ?: t.javaClass.name}"
                    )
                    callback(null)
                }

                override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
                    if (response.isSuccessful && body != null) {
                        val startIndex = body.indexOfFirst { it == '{' }
                        val endIndex = body.indexOfLast { it == '}' }
                        try {
                            // `asJsonObject` throws if the sliced text is not a JSON object.
                            // `asString` throws on a JSON null value, while a missing key gives a
                            // Kotlin null that becomes "". Both exceptions land in the catch.
                            val jo = JsonParser.parseString(body.substring(startIndex, endIndex + 1)).asJsonObject
                            val city = jo.get("city")?.asString ?: ""
                            val province = jo.get("province")?.asString ?: ""
                            var geo = ""
                            if (province.isNotEmpty()) geo += province
                            // The city is skipped when it equals the province, and 市 is added only
                            // when it is missing. For example, province 广东 and city 深圳 give 广东深圳市;
                            // 北京 and 北京 give 北京; an empty province and city 上海市 give 上海市.
                            if (city.isNotEmpty() && (province.isEmpty() || province != city))
                                geo += if (city.endsWith("市")) city else "${city}市"
                            Logger.debug("IPGeoUtil", "126Net IP定位成功：$geo")
                            callback(geo)
                        } catch (e: Exception) {
                            Logger.error(
                                "IPGeoUtil",
                                "126Net IP定位失败：${e.message ?: e.javaClass.name}"
                            )
                            callback(null)
                        }
                    } else {
                        Logger.error("IPGeoUtil", "126Net IP定位失败：${response.code()}，${response.message()}")
                        callback(null)
                    }
                }
            })
    }

    /**
     * The token and IP are put into the URL unencoded, and the request is marked retryable through
     * `RequestConfig`.
     */
    fun getGeoDouyacun(token: String, ip: String, callback: (geo: String?) -> Unit) {
        Http.newGetRequest<String>()
            .url("https://www.douyacun.com/api/openapi/geo/location?ip=$ip&token=$token")
            .converter(StringConverter())
            .configuration(RequestConfig().apply { retryable = true })
            .enqueue(object : ResponseCallback<String> {
                override fun onError(t: Throwable) {
                    Logger.error(
                        "IPGeoUtil",
                        "douyacun IP定位失败：${t.message ?: t.javaClass.name}"
                    )
                    callback(null)
                }

                override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
                    if (response.isSuccessful && body != null) {
                        // This body is parsed whole, with no brace slicing, because this service
                        // returns bare JSON.
                        val jo = JSONObject(body)
                        // Only `code` 0 counts as success. A missing `code` defaults to -1 here
                        // and is treated as a failure.
                        if (jo.optInt("code", -1) == 0) {
                            // A missing `data` object leaves both city and province empty, so the
                            // callback gets "" as a success, not null.
                            val data: JSONObject? = jo.optJSONObject("data")
                            val city = data?.optString("city") ?: ""
                            val province = data?.optString("province") ?: ""
                            var geo = ""
                            if (province.isNotEmpty()) geo += province
                            if (city.isNotEmpty() && (province.isEmpty() || province != city))
                                geo += if (city.endsWith("市")) city else "${city}市"
                            Logger.debug("IPGeoUtil", "douyacun IP定位成功：$geo")
                            callback(geo)
                        } else {
                            // `optInt` without a default gives 0 for a missing key, so a response
                            // with no `code` is logged as 0.
                            Logger.error("IPGeoUtil", "douyacun IP定位失败：${jo.optInt("code")}")
                            callback(null)
                        }
                    } else {
                        Logger.error("IPGeoUtil", "douyacun IP定位失败：${response.code()}，${response.message()}")
                        callback(null)
                    }
                }
            })
    }
}
