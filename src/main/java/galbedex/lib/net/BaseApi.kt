package galbedex.lib.net

import com.github.jalvovia.callback.ResponseCallback
import com.google.gson.Gson

import okhttp3.ResponseBody

import retrofit2.Converter

/**
 * Low-level HTTP layer shared by every API interface; each request is asynchronous and delivers
 * its converted result through the callback.
 */
interface BaseApi {

    /**
     * 获取json parser（注意不要修改）
     *
     * @return gson
     */
    fun gson(): Gson

    /**
     * 设置调用接口请求的超时时间
     *
     * @param seconds 超时时间，秒
     */
    fun setCallTimeout(seconds: Int)

    /**
     * 发起get请求
     *
     * @param url      请求地址
     * @param params   参数
     * @param convert  类型转换定义
     * @param callback 回调
     */
    fun <T : Any> get(
        url: String,
        params: Map<String, *>,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * 发起delete请求
     *
     * @param url      请求地址
     * @param params   参数
     * @param convert  类型转换定义
     * @param callback 回调
     */
    fun <T : Any> delete(
        url: String,
        params: Map<String, *>,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * Delete variant taking the parameters as one prebuilt string instead of a map, for callers
     * that already formatted them.
     */
    fun <T : Any> delete(
        url: String,
        params: String,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )


    /**
     * 发起get请求
     *
     * @param url      请求地址
     * @param convert  类型转换定义
     * @param callback 回调
     */
    fun <T : Any> get(
        url: String,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * Delete with no parameters; the url must already carry anything the server needs.
     */
    fun <T : Any> delete(
        url: String,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * 发起表单提交POST请求
     *
     * @param url      请求地址
     * @param params   参数
     * @param convert  类型转换定义
     * @param callback 回调
     */
    fun <T : Any> postForm(
        url: String,
        params: Map<String, *>,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * 发起json提交POST请求
     *
     * @param url      请求地址
     * @param json     json字符串
     * @param convert  类型转换定义
     * @param callback 回调
     */
    fun <T : Any> postJsonBody(
        url: String,
        json: String,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * 发起post请求
     *
     * @param url      请求地址
     * @param convert  类型转换定义
     * @param callback 回调
     */
    fun <T : Any> post(
        url: String,
        convert: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>,
    )

    /**
     * 将Map参数转为Get参数形式
     *
     * @param params 参数Map
     * @return get参数字符串
     */
    fun toGetParams(params: Map<String, *>): String
}
