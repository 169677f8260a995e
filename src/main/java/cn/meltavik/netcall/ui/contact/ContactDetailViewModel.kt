/*
 * Finds the area and operator label for the contact's phone and publishes it in areaOperator. It
 * first looks in a JSON map that MMKV stores, keyed by phone number. On a miss it sends an HTTP
 * request and writes the answer back into that map. phone must be set before queryArea runs,
 * because both paths read phone.value!!. A failed request or a non-"0" result leaves areaOperator
 * unchanged.
 */
package cn.meltavik.netcall.ui.contact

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
import java.util.HashMap

class ContactDetailViewModel : BaseViewModel() {

  val contactName = MutableLiveData<String>()
  val phone = MutableLiveData<String>()
  val initial = MutableLiveData<String>()
  val areaOperator = MutableLiveData<String>()

  /**
   * There are two kinds of cache miss: no stored map at all, or a map with no entry for this
   * number. Both fall through to fetchArea.
   */
  fun queryArea() {
    val cache = loadPhoneAttrs()
    if (cache == null) {
      fetchArea()
      return
    }
    val area = cache[phone.value!!]
    if (area == null) {
      fetchArea()
      return
    }
    Logger.d("Utils", "从缓存获取到【${phone.value}】归属地：$area")
    areaOperator.value = area
  }

  private fun fetchArea() {
    val reqCfg = RequestConfig()
    reqCfg.timeout = 2
    reqCfg.retryable = true
    // The base URL can be replaced through the system property netcall.phoneAttrUrl; the phone
    // number is appended as the last query parameter.
    var request = Http.newGetRequest(String::class.java)
        .url(System.getProperty("netcall.phoneAttrUrl", "https://www.baifubao.com/callback") + "?cmd=1059&callback=phone&phone=${phone.value}")
        .configuration(reqCfg)
    request = request.converter(StringConverter())
    val callback: ResponseCallback<String> =
      object : ResponseCallback<String> {
        override fun onResponse(
            response: Response<ResponseBody>,
            json: String?,
            rawResponse: ResponseBody?
        ) {
          if (!response.isSuccessful || json.isNullOrEmpty()) return
          // The body is a callback-wrapped JSON, so the text from the first '{' to the last '}' is
          // cut out. For example, phone({"meta":{}}) becomes {"meta":{}}.
          val start = json.indexOf('{')
          val end = json.indexOfLast { it == '}' }
          val json = json.substring(start, end + 1)
          val jsonObject = JsonParser.parseString(json).asJsonObject
          val result = jsonObject["meta"].asJsonObject["result"].asString
          // Only a meta.result of "0" counts as success; anything else returns without touching
          // areaOperator or the cache.
          if (result != "0") return
          // 成功
          val area = jsonObject["data"].asJsonObject["area_operator"].asString
          areaOperator.value = area
          area ?: return

          // The map is reloaded from storage at this point, so entries saved while the request was
          // in flight are kept. This number is added and the whole map is written back as JSON.
          val cache = loadPhoneAttrs() ?: HashMap()
          cache[phone.value!!] = area
          MMKV.defaultMMKV().encode(
              phoneAttrsKey, MyApplication.gson.toJson(cache)
          )
        }

        // Errors are dropped, so the area label just stays empty.
        override fun onError(t: Throwable) {
        }
      }

    request.enqueue(callback)
  }

  companion object {
    private const val phoneAttrsKey = "phone_attrs"
  }

  /**
   * Returns null when nothing has been stored yet, which queryArea treats as a miss.
   */
  private fun loadPhoneAttrs(): HashMap<String, String>? {
    val json = MMKV.defaultMMKV().decodeString(phoneAttrsKey)
    json ?: return null
    return MyApplication.gson.fromJson<HashMap<String, String>>(
        json, object : TypeToken<HashMap<String, String>>() {}.type
    )
  }
}
