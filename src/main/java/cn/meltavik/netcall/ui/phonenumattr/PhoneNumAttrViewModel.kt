/*
 * Resolves a phone number to its area. It first checks a JSON map of number to area stored in MMKV
 * under CACHE_KEY, and on a miss it sends an HTTP JSONP query. fetchArea is the entry point: it
 * reads the whole cache, answers from it when the number is present, and otherwise calls
 * queryArea. queryArea parses the response, hands the area to the callback, then merges it into
 * the map from readCache and writes the map back. phoneNumber holds the number the screen edits.
 */
package cn.meltavik.netcall.ui.phonenumattr

import androidx.lifecycle.MutableLiveData

import app.util.crypto.Logger

import cn.meltavik.netcall.MyApplication

import com.github.jalvovia.Http
import com.github.jalvovia.RequestConfig
import com.github.jalvovia.converter.StringConverter
import com.github.jalvovia.callback.ResponseCallback
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import galbedex.lib.ui.BaseViewModel

import okhttp3.ResponseBody

import retrofit2.Response

class PhoneNumAttrViewModel : BaseViewModel() {
    val phoneNumber = MutableLiveData<String>()

    companion object {
        private const val CACHE_KEY = "phone_attrs"
    }

    /**
     * Returns null when nothing has been stored yet, and callers treat that as an empty cache. The
     * stored string is decoded with Gson as a String-to-String map.
     */
    private fun readCache(): HashMap<String, String>? {
        val content = MMKV.defaultMMKV().decodeString(CACHE_KEY) ?: return null
        val mapType = object : TypeToken<HashMap<String, String>>() {}.type
        return MyApplication.gson.fromJson(content, mapType)
    }

    /**
     * Calls callback with null for a failed or empty response, for a meta.result other than "0",
     * or through onError. Otherwise it passes the area text.
     */
    private fun queryArea(phone: String, callback: (String?) -> Unit) {
        val cfg = RequestConfig().apply {
            timeout = 2
        }
        // The base URL comes from the netcall.phoneAttrUrl system property, with a built-in
        // fallback. The number is appended as the phone query parameter.
        Http.newGetRequest(String::class.java)
            .url(System.getProperty("netcall.phoneAttrUrl", "https://www.baifubao.com/callback") + "?cmd=1059&callback=phone&phone=${phone}")
            .configuration(cfg)
            .converter(StringConverter())
            .enqueue(object : ResponseCallback<String> {
                override fun onResponse(
                    response: Response<ResponseBody>,
                    responseData: String?,
                    responseBody: ResponseBody?
                ) {
                    if (!response.isSuccessful || responseData == null || responseData.isEmpty()) {
                        callback(null)
                        return
                    }
                    // 响应是JSONP格式，截取其中的JSON部分
                    val start = responseData.indexOfFirst {
                        it == '{'
                    }
                    // Cutting from the first { to the last } keeps nested objects whole. For
                    // phone({"meta":{...},"data":{...}}) the cut spans the outer braces only.
                    val end = responseData.indexOfLast {
                        it == '}'
                    }
                    // With no braces, start is -1 and substring throws here; the request then
                    // reports the throw to onError, which answers callback(null).
                    val json = responseData.substring(start, end + 1)
                    val root = JsonParser.parseString(json)
                    // meta.result must be present as a string. Only "0" leads to reading
                    // data.area_operator.
                    val result = root
                        .asJsonObject
                        .get("meta")
                        .asJsonObject
                        .get("result")
                        .asString
                    if (result == "0") {
                        val theArea = root
                            .asJsonObject
                            .get("data")
                            .asJsonObject
                            .get("area_operator")
                            .asString
                        // The caller is answered before the cache is written, so the screen update
                        // does not wait on the MMKV write.
                        callback(theArea)
                        theArea ?: return
                        // The whole map is read, updated and rewritten, so numbers cached earlier
                        // are kept and an existing entry for this number is replaced.
                        val oldCache = readCache() ?: HashMap()
                        oldCache[phone] = theArea
                        MMKV.defaultMMKV().encode(
                            CACHE_KEY,
                            MyApplication.gson.toJson(oldCache)
                        )
                    } else {
                        callback(null)
                    }
                }

                override fun onError(t: Throwable) {
                    callback(null)
                }
            })
    }

    /**
     * A cache hit calls callback synchronously, inside this call. A miss answers later through the
     * network callback. A missing cache and a missing number both fall through to queryArea.
     */
    fun fetchArea(phone: String, callback: (String?) -> Unit) {
        val oldCache = readCache()
        if (oldCache == null) {
            queryArea(phone, callback)
        } else {
            val cachedArea = oldCache[phone]
            if (cachedArea == null) {
                queryArea(phone, callback)
            } else {
                Logger.d("Utils", "从缓存获取到【${phone}】归属地：${cachedArea}")
                callback(cachedArea)
            }
        }
    }
}
