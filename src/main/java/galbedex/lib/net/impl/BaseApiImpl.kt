/*
 * Builds and sends HTTP requests for the API classes that extend it, and attaches a fresh set of
 * headers to each one. Header names, the default base address and the endpoint paths all come from
 * native functions in the api-lib library. That library is loaded once, when the companion object
 * initializes. Each request method creates a RequestConfig, joins baseUrl with a path and
 * sometimes encoded query parameters, sets the converter and enqueues the request with the
 * caller's callback. The timeout, the Gson instance and the UrlProvider are kept across requests.
 */
package galbedex.lib.net.impl

import android.os.Build
import app.util.crypto.CryptoUtils
import com.github.jalvovia.Http
import com.github.jalvovia.RequestConfig
import com.github.jalvovia.callback.ResponseCallback
import com.google.gson.Gson
import java.net.URLEncoder
import galbedex.lib.net.BaseApi
import galbedex.lib.net.callback.UrlProvider
import galbedex.lib.utils.AppUtils
import okhttp3.ResponseBody
import retrofit2.Converter

open class BaseApiImpl constructor(private val urlProvider: UrlProvider) :
    BaseApi {
    companion object {
        /**
         * The native library must be loaded before any external function below is called, and the
         * companion initializer runs when the class is first initialized, before any instance
         * exists.
         */
        init {
            System.loadLibrary("api-lib")
        }
    }

    /**
     * Each header function returns a header name, and createRequestConfig fills in the matching
     * value.
     */
    protected external fun headerAppId(): String

    protected external fun headerAppName(): String

    protected external fun headerVersion(): String

    protected external fun headerChannel(): String

    protected external fun headerTimestamp(): String

    protected external fun headerSign(): String

    protected external fun headerModel(): String

    protected external fun headerBrand(): String

    protected external fun headerManufacturer(): String


    /**
     * Default base address, used only when the UrlProvider's url is empty.
     */
    protected external fun baseUrl(): String

    /**
     * Endpoint paths that subclasses append to baseUrl, as AppConfigApiImpl does with
     * getRecommendAppsPath.
     */
    protected external fun getGoodsListPath(): String

    protected external fun placeOrderPath(): String

    protected external fun queryOrderStatusPath(): String

    protected external fun cancelOrderPath(): String

    protected external fun getAppInfoPath(): String

    protected external fun getAppConfigPath(): String

    protected external fun getRecommendAppsPath(): String

    protected external fun registerPath(): String

    protected external fun getUserInfoPath(): String

    protected external fun loginByPasswordPath(): String

    protected external fun loginByTokenPath(): String

    protected external fun codeLoginPath(): String

    protected external fun resetPasswordByCodePath(): String

    protected external fun changePasswordPath(): String

    protected external fun deleteAccountPath(): String

    protected external fun checkTokenExpiresPath(): String

    protected external fun userExistsPath(): String

    protected external fun queryCompanyBaseInfoPath(): String

    protected external fun queryCompanyFullInfoPath(): String

    protected external fun queryPersonalCreditPath(): String

    protected external fun queryBaiduCloudAppInfoPath(): String

    /**
     * Shared Gson instance, exposed through gson().
     */
    protected val gson: Gson = Gson()
    /**
     * Copied into every RequestConfig built after it is set, so requests already created keep
     * their earlier value.
     */
    private var callTimeout = 20

    /**
     * Read on every request, so a change in urlProvider.url applies to the next call without
     * rebuilding this object.
     */
    protected val baseUrl: String
        get() = when {
            urlProvider.url.isNotEmpty() -> urlProvider.url
            else -> baseUrl()
        }

    /**
     * A new map is built on each call, so entries one caller adds do not carry over to other
     * requests.
     */
    protected fun commonParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            this["version"] = AppUtils.versionCode
            this["channel"] = AppUtils.channel
            this["appName"] = AppUtils.getAppName()
            this["appId"] = AppUtils.packageName
        }
    }

    /**
     * Builds a query string in which keys are appended as given and values are URL-encoded as
     * UTF-8 text. For example, {a=1, b="x y"} gives "?a=1&b=x+y". An empty map gives just "?", and
     * a null value becomes the text null.
     */
    override fun toGetParams(params: Map<String, *>): String {
        val sb = StringBuilder("?")
        params.iterator().forEach {
            // The separator is skipped only before the first pair, which is detected by the
            // builder still holding just the question mark.
            if (sb.toString() != "?") {
                sb.append("&")
            }
            sb.append("${it.key}=${URLEncoder.encode("${it.value}", "utf-8")}")
        }
        return sb.toString()
    }

    override fun gson(): Gson {
        return gson
    }

    /**
     * Called once per request, so the timestamp and the signature derived from it differ between
     * requests.
     */
    private fun createRequestConfig(): RequestConfig {
        val requestConfig = RequestConfig()
        requestConfig.timeout = callTimeout
        val headers = hashMapOf<String, String>()
        headers[headerAppId()] = AppUtils.packageName
        // The app name is URL-encoded, so any non-ASCII characters in it reach the header in
        // percent-encoded form.
        headers[headerAppName()] = URLEncoder.encode(AppUtils.getAppName().toString(), "utf-8")
        headers[headerVersion()] = "${AppUtils.versionCode}"
        headers[headerChannel()] = AppUtils.channel
        // The same timestamp string feeds both the timestamp header and the signature below, which
        // keeps the two consistent.
        val currentTimestamp = System.currentTimeMillis().toString()
        headers[headerTimestamp()] = currentTimestamp
        // Request signature derived from the package name and the timestamp
        headers[headerSign()] =
            CryptoUtils.md5String(AppUtils.packageName + "." + currentTimestamp)
        headers[headerModel()] = Build.MODEL
        headers[headerBrand()] = Build.BRAND
        headers[headerManufacturer()] = Build.MANUFACTURER
        // Unlike the other headers, the token header has a fixed name, and it is sent only when a
        // non-empty token is stored.
        val token = AppUtils.token
        if (token?.isNotEmpty() == true){
            headers["token"] = token;
        }
        requestConfig.headers = headers
        return requestConfig
    }


    /**
     * Each request helper follows the same order: build a fresh config, set the full URL and the
     * converter, then enqueue with the caller's callback.
     */
    override fun <T : Any> get(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newGetRequest<T>()
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .enqueue(callback);
    }

    /**
     * Parameters go through toGetParams, so a path that already holds a query string ends up with
     * a second question mark.
     */
    override fun <T : Any> get(
        path: String,
        params: Map<String, *>,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newGetRequest<T>()
            .configuration(requestConfig)
            .url(baseUrl + path + toGetParams(params))
            .converter(converter)
            .enqueue(callback);
    }

    /**
     * Sends neither parameters nor a body, so only the headers and the path identify the request.
     */
    override fun <T : Any> post(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newPutRequest<T>()
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .enqueue(callback)
    }

    /**
     * Parameters are handed to the request builder's params instead of being put into the URL.
     */
    override fun <T : Any> postForm(
        path: String,
        params: Map<String, *>,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newPutRequest<T>()
            .params(params)
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .enqueue(callback)
    }

    /**
     * body must already be serialized; gson() provides the shared instance that can produce it.
     */
    override fun <T : Any> postJsonBody(
        path: String,
        body: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newPutRequest<T>()
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .body(body)
            .enqueue(callback)
    }

    override fun <T : Any> delete(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newDeleteRequest<T>()
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .enqueue(callback)
    }

    /**
     * Unlike the GET overload, this hands parameters to the builder instead of appending them with
     * toGetParams.
     */
    override fun <T : Any> delete(
        path: String,
        params: Map<String, *>,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newDeleteRequest<T>()
            .params(params)
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .enqueue(callback)
    }

    /**
     * Sends the string through the builder's jsonBody, whereas postJsonBody uses body.
     */
    override fun <T : Any> delete(
        path: String,
        body: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        val requestConfig = createRequestConfig()
        Http.newDeleteRequest<T>()
            .configuration(requestConfig)
            .url(baseUrl + path)
            .converter(converter)
            .jsonBody(body)
            .enqueue(callback)
    }

    /**
     * Applies only to requests created after this call, because createRequestConfig reads the
     * value each time.
     */
    override fun setCallTimeout(seconds: Int) {
        this.callTimeout = seconds
    }

}
