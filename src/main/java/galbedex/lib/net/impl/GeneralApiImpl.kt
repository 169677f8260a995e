/*
 * Implements the app's account, messaging, order, trial and configuration HTTP calls. Each method
 * builds a path and a query, form or JSON body and pairs a Gson converter with a per-request
 * callback object. It then passes both to request helpers inherited from BaseApiImpl. Each
 * callback turns the parsed response, raw response or error into calls on the caller's own
 * callback. Several successful responses also write state through AppUtils, and a failed token
 * check and a config update post string actions on the default EventBus. Config fetches are
 * throttled by a timestamp kept in MMKV. App-info fetches are throttled by an in-memory request
 * time, a cache in AppUtils and a per-call flag that decides whether the caller has already been
 * answered.
 */
package galbedex.lib.net.impl

import android.os.Handler
import android.os.Looper
import com.github.commons.base.AppContextHolder
import com.github.jalvovia.callback.ResponseCallback
import com.tencent.mmkv.MMKV
import app.util.crypto.CryptoUtils
import app.util.crypto.Logger
import app.util.crypto.NetworkUtil
import kotlin.jvm.internal.Ref
import galbedex.lib.entity.AppConfigResp
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.AppInfoResp
import galbedex.lib.entity.BaiduCloudApp
import galbedex.lib.entity.BaiduCloudAppResp
import galbedex.lib.entity.Goods
import galbedex.lib.entity.GoodsResp
import galbedex.lib.entity.IntResp
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.Msg
import galbedex.lib.entity.MsgResp
import galbedex.lib.entity.OrderData
import galbedex.lib.entity.OrderResp
import galbedex.lib.entity.Resp
import galbedex.lib.entity.StringResp
import galbedex.lib.entity.UserInfoResp
import galbedex.lib.net.GeneralApi
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.callback.Callback
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.ResultCallback
import galbedex.lib.net.callback.UrlProvider
import galbedex.lib.utils.AppUtils
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.net.URLEncoder
import java.util.HashMap

/**
 * Every request method follows one pattern: build the path and parameters, pick a converter for
 * the expected response type, and hand a callback to get, postForm, post, delete or postJsonBody.
 * The nested callback classes are not inner classes, so they cannot reach this instance; the one
 * that needs gson receives the instance as a constructor argument.
 */
class GeneralApiImpl(urlProvider: UrlProvider) : BaseApiImpl(urlProvider), GeneralApi {
    /**
     * Time in milliseconds of the last app-info network request, kept in memory only; its starting
     * value of 0 makes the first 2000 ms check in getAppInfo pass.
     */
    private var lastAppInfoRequestTime = 0L

    /**
     * Set only after a successful config response and not persisted, so on a new instance a forced
     * getAppConfig is not skipped by the 500 ms rule until one fetch has succeeded.
     */
    private var appConfigFetched = false

    override fun cancelOrder(orderId: String) {
        // orderId is appended to the query as given, without URL encoding; the outcome is only
        // logged, since this method takes no callback.
        val path = cancelOrderPath() + "?orderId=$orderId"
        get(path, GsonResponseConverter(Resp::class.java), CancelOrderCallback(Resp::class.java))
    }

    /**
     * Logs the server message on failure; it forwards nothing because cancelOrder gives the caller
     * no callback.
     */
    private class CancelOrderCallback(c: Class<Resp>) : NetCallback<Resp>(c) {
        override fun onSuccess(resp: Resp) {
            if (resp.isSuccessful) {
                Logger.d(TAG, "取消订单成功")
            } else {
                Logger.e(TAG, "取消订单失败：${resp.msg}")
            }
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "取消订单失败：${t.message ?: t.javaClass.name}")
        }
    }

    override fun changePassword(
        username: String,
        oldPassword: String,
        newPassword: String,
        callback: RespCallback
    ) {
        val params = commonParams()
        params["username"] = username
        // Both passwords are sent as digests from CryptoUtils.md5String, the same call used by the
        // login, register and reset methods below.
        params["oldPassword"] = CryptoUtils.md5String(oldPassword)
        params["newPassword"] = CryptoUtils.md5String(newPassword)
        postForm(
            changePasswordPath(),
            params,
            GsonResponseConverter(Resp::class.java),
            ChangePasswordCallback(callback, Resp::class.java)
        )
    }

    private class ChangePasswordCallback(
        private val callback: RespCallback,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        /**
         * Lets the caller inspect the HTTP-level response in addition to the parsed result
         * reported through onResponse.
         */
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        /**
         * A transport or parse failure reaches the caller as code -1 with a fixed message; the
         * throwable's text goes only to the log.
         */
        override fun onError(t: Throwable) {
            Logger.e(TAG, "密码修改失败：${t.message ?: t.javaClass.name}")
            callback.onResponse(false, -1, "密码修改失败")
        }
    }

    /**
     * With checkOnly false, a failed check also broadcasts the forced-offline action; with
     * checkOnly true, the caller only gets the boolean.
     */
    override fun checkTokenExpires(checkOnly: Boolean, callback: ResultCallback?) {
        get(
            checkTokenExpiresPath(),
            GsonResponseConverter(Resp::class.java),
            CheckTokenExpiresCallback(checkOnly, callback, Resp::class.java)
        )
    }

    private class CheckTokenExpiresCallback(
        private val checkOnly: Boolean,
        private val callback: ResultCallback?,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            // Only a response that arrives and is unsuccessful triggers the broadcast; onError
            // below never posts it, so a network failure alone does not force the user offline.
            // The event is posted before the caller's onResult runs.
            if (!resp.isSuccessful && !checkOnly) {
                EventBus.getDefault().post("galbedex.lib.ACTION_ON_FORCED_TO_GO_OFFLINE")
            }
            callback?.onResult(resp.isSuccessful)
        }

        override fun onError(t: Throwable) {
            callback?.onResult(false)
            Logger.e(TAG, "token有效性查询失败：${t.message ?: t.javaClass.name}")
        }
    }

    /**
     * Sends a DELETE with no parameters; with a null callback, a failure is only logged.
     */
    override fun deleteAccount(callback: RespCallback?) {
        delete(
            deleteAccountPath(),
            GsonResponseConverter(Resp::class.java),
            DeleteAccountCallback(callback, Resp::class.java)
        )
    }

    private class DeleteAccountCallback(
        private val callback: RespCallback?,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "销户失败：${t.message ?: t.javaClass.name}")
            callback?.onResponse(false, -1, "销户失败")
        }
    }

    /**
     * Because && binds tighter than ||, the call is skipped when a non-forced call comes within
     * 1,800,000 ms (30 min) of the last attempt, or when a forced call comes within 500 ms of it
     * and this instance has already fetched a config. Example: last attempt at T; a non-forced
     * call at T+1,200,000 is skipped; a forced call at T+300 is skipped only if appConfigFetched
     * is true.
     */
    override fun getAppConfig(force: Boolean, callback: Callback?) {
        // MMKV's decodeLong returns 0 for a key never written, so the very first call is never
        // throttled; being stored in MMKV, the time also survives restarts.
        val lastTimeParam = MMKV.defaultMMKV().decodeLong("last_get_config_time")
        if (!force && System.currentTimeMillis() - lastTimeParam < 30 * 60 * 1000
            || force && System.currentTimeMillis() - lastTimeParam < 500 && appConfigFetched
        ) {
            // A skipped call still invokes the callback, so callers get onCallback whether or not
            // a request was made.
            callback?.onCallback()
            return
        }
        // The timestamp is written before the request, so a failed attempt also starts the
        // 30-minute window for non-forced calls.
        MMKV.defaultMMKV().encode("last_get_config_time", System.currentTimeMillis())
        var isExactAddress = false
        val params = commonParams()
        // isExactAddress is true only when a non-empty exact address is sent; otherwise the geo
        // city, then the IP city, then an empty string is sent. The elvis chain falls through only
        // on null, so an empty geo city string is sent as is, and the address key is present in
        // every request.
        if (!AppUtils.currentAddress.isNullOrEmpty()) {
            params["address"] = AppUtils.currentAddress!!
            isExactAddress = true
        } else {
            params["address"] =
                AppUtils.currentGeoCity ?: AppUtils.currentIpCity ?: ""
        }
        params["isExactAddress"] = isExactAddress
        params["isWifiConnected"] = NetworkUtil.isWifiConnected(AppContextHolder.getInstance().context)
        postForm(
            getAppConfigPath(),
            params,
            GsonResponseConverter(AppConfigResp::class.java),
            object : NetCallback<AppConfigResp>(AppConfigResp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback?.onOriginResponse(response)
                }

                override fun onSuccess(resp: AppConfigResp) {
                    // Config is saved, the fetched flag set and the update action posted only for
                    // a successful response with data, so listeners never get the action for a
                    // failed or empty response.
                    if (resp.isSuccessful && resp.data != null) {
                        AppUtils.saveAppConfig(resp.data!!)
                        appConfigFetched = true
                        Logger.d(TAG, "APP配置：${gson.toJson(resp.data)}")
                        EventBus.getDefault().post("galbedex.lib.ACTION_ON_APP_CONFIG_UPDATED")
                    } else {
                        Logger.e(TAG, "APP配置获取失败：${resp.msg}")
                    }
                    // The callback runs after any save and broadcast, on success and on server
                    // failure alike.
                    callback?.onCallback()
                }

                override fun onError(t: Throwable) {
                    Logger.e(TAG, "APP配置获取失败：${t.message ?: t.javaClass.name}")
                    callback?.onCallback()
                }
            }
        )
    }

    /**
     * Answers from the AppUtils cache when one exists and otherwise waits for a fresh network
     * result. It sends at most one network request per 2000 ms. Each call gets its own
     * callbackConsumed flag, and every delivery path checks that flag before answering.
     */
    override fun getAppInfo(callback: RespDataCallback<AppInfo>?) {
        val callbackConsumed = Ref.BooleanRef()
        // With a cached value, the caller is answered at once and the flag is set, so neither the
        // delayed delivery nor the network callback answers again. The network result then only
        // refreshes the cache.
        if (AppUtils.getAppInfo() != null) {
            Logger.d(TAG, "使用缓存的应用相关信息 = ${gson.toJson(AppUtils.getAppInfo())}")
            callback?.onResponse(true, Resp.CODE_OK, "成功", AppUtils.getAppInfo())
            callbackConsumed.element = true
        }
        // No new request is made within 2000 ms of the last one. Example: a call at t=0 with an
        // empty cache sends a request; a call at t=800 finds 800 < 2000, so after 1500 ms it reads
        // the cache. By then the cache may hold the first request's result; if it is still empty,
        // the caller gets a failure.
        if (System.currentTimeMillis() - lastAppInfoRequestTime < 2000L) {
            callback?.let {
                // The delayed check runs on the main looper; if the cache was delivered above, the
                // set flag makes deliverCachedAppInfo do nothing.
                Handler(Looper.getMainLooper()).postDelayed({
                    deliverCachedAppInfo(callbackConsumed, it, this@GeneralApiImpl)
                }, 1500)
            }
            return
        }
        // The time is recorded before sending, so calls arriving while this request is still in
        // flight fall into the delayed path.
        lastAppInfoRequestTime = System.currentTimeMillis()
        get(
            getAppInfoPath(),
            GsonResponseConverter(AppInfoResp::class.java),
            AppInfoCallback(callbackConsumed, callback, this, AppInfoResp::class.java)
        )
    }

    /**
     * Shares the flag instance created in getAppInfo, so an answer already given from the cache
     * suppresses this one. The outer api is passed in only for its gson.
     */
    private class AppInfoCallback(
        private val callbackConsumed: Ref.BooleanRef,
        private val callback: RespDataCallback<AppInfo>?,
        private val api: GeneralApiImpl,
        c: Class<AppInfoResp>
    ) : NetCallback<AppInfoResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: AppInfoResp) {
            if (resp.isSuccessful && resp.data != null) {
                // The cache is updated even when the caller was already answered, so the next
                // getAppInfo call finds the fresh data.
                AppUtils.saveAppInfo(resp.data!!)
                if (!callbackConsumed.element) {
                    callback?.onResponse(true, resp.code, resp.msg, resp.data)
                }
                Logger.d(TAG, "应用相关信息：${api.gson.toJson(resp.data)}")
            } else {
                Logger.e(TAG, "应用相关信息获取失败：${resp.msg}")
                if (!callbackConsumed.element) {
                    callback?.onResponse(false, resp.code, resp.msg, null)
                }
            }
            callbackConsumed.element = true
        }

        override fun onError(t: Throwable) {
            if (!callbackConsumed.element) {
                // A failure reports code -1 with the throwable's message, or an empty string when
                // it has none.
                callback?.onResponse(false, -1, t.message ?: "", null)
            }
            callbackConsumed.element = true
            Logger.e(TAG, "应用相关信息获取失败：${t.message ?: t.javaClass.name}")
        }
    }

    /**
     * Sends the common parameters with the GET; the list counts as a success only when it is
     * non-empty.
     */
    override fun getGoodsList(callback: RespDataCallback<List<Goods>>) {
        get(
            getGoodsListPath(),
            commonParams(),
            GsonResponseConverter(GoodsResp::class.java),
            GoodsListCallback(callback, GoodsResp::class.java)
        )
    }

    private class GoodsListCallback(
        private val callback: RespDataCallback<List<Goods>>,
        c: Class<GoodsResp>
    ) : NetCallback<GoodsResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: GoodsResp) {
            // A successful response with a null or empty list is treated as a failure. Example:
            // isSuccessful true with data [] logs size = 0 and reports false with null data.
            if (!resp.isSuccessful || resp.data.isNullOrEmpty()) {
                Logger.e(TAG, "会员商品获取失败：${resp.msg}, size = ${resp.data?.size}")
                callback.onResponse(false, resp.code, resp.msg, null)
            } else {
                callback.onResponse(true, resp.code, resp.msg, resp.data!!)
            }
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "会员商品获取失败：${t.message ?: t.javaClass.name}")
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    /**
     * page and size go into the query unchecked; the callback receives the records of the returned
     * page.
     */
    override fun getUnreadMessages(page: Int, size: Int, callback: RespDataCallback<List<Msg>>) {
        get(
            "/msg/unread/list?page=$page&size=$size",
            GsonResponseConverter(MsgResp::class.java),
            UnreadMessagesCallback(callback, MsgResp::class.java)
        )
    }

    private class UnreadMessagesCallback(
        private val callback: RespDataCallback<List<Msg>>,
        c: Class<MsgResp>
    ) : NetCallback<MsgResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: MsgResp) {
            // The success flag comes from the server alone, so a successful response without data
            // still reports true with a null list.
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data?.records)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    override fun getUserInfo(callback: RespCallback) {
        get(
            getUserInfoPath(),
            GsonResponseConverter(UserInfoResp::class.java),
            UserInfoCallback(callback, UserInfoResp::class.java)
        )
    }

    private class UserInfoCallback(
        private val callback: RespCallback,
        c: Class<UserInfoResp>
    ) : NetCallback<UserInfoResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: UserInfoResp) {
            // On success, the returned user info replaces the userInfo inside the stored login
            // data, which is then saved back. If no login data is stored, nothing is saved, yet
            // the caller still gets the server's success result.
            if (resp.isSuccessful) {
                val loginRespData = AppUtils.getLoginRespData()
                loginRespData?.userInfo = resp.data
                loginRespData?.let { AppUtils.saveLoginRespData(it) }
            }
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    override fun increaseTriedTimes(type: Int, callback: RespCallback?) {
        // Sends only the type field as a form post, without commonParams.
        postForm(
            "/trial/times/increase",
            mapOf("type" to type),
            GsonResponseConverter(Resp::class.java),
            IncreaseTriedTimesCallback(callback, Resp::class.java)
        )
    }

    private class IncreaseTriedTimesCallback(
        private val callback: RespCallback?,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * The username is URL-encoded as UTF-8 so that reserved characters survive the query string;
     * for example, "a+b@c" is sent as "a%2Bb%40c".
     */
    override fun isUserExists(username: String, callback: RespCallback) {
        get(
            "${userExistsPath()}?username=${URLEncoder.encode(username, "UTF-8")}",
            GsonResponseConverter(Resp::class.java),
            UserExistsCallback(callback, Resp::class.java)
        )
    }

    private class UserExistsCallback(
        private val callback: RespCallback,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "用户是否存在查询失败：${t.message ?: t.javaClass.name}")
            // A network failure reports -1 with a fixed message rather than the throwable's text.
            callback.onResponse(false, -1, "查询失败失败")
        }
    }

    override fun loginByCode(
        username: String,
        code: String,
        callback: RespDataCallback<LoginRespData>?
    ) {
        // The code is sent as given, together with the common parameters, the charge flag and
        // whatever address addAddressParam finds.
        val params = commonParams()
        params["username"] = username
        params["code"] = code
        params["isCharge"] = AppUtils.isCharge()
        addAddressParam(params)
        postForm(
            codeLoginPath(),
            params,
            GsonResponseConverter(LoginResp::class.java),
            LoginByCodeCallback(username, callback, LoginResp::class.java)
        )
    }

    private class LoginByCodeCallback(
        private val username: String,
        private val callback: RespDataCallback<LoginRespData>?,
        c: Class<LoginResp>
    ) : NetCallback<LoginResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: LoginResp) {
            // Login data and the username are stored only when the response succeeds and carries
            // data. Any other response reports false with null data.
            if (resp.isSuccessful && resp.data != null) {
                AppUtils.saveLoginRespData(resp.data!!)
                AppUtils.saveUsername(username)
                callback?.onResponse(true, resp.code, resp.msg, resp.data)
            } else {
                callback?.onResponse(false, resp.code, resp.msg, null)
            }
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "登录失败：${t.message ?: t.javaClass.name}")
            callback?.onResponse(false, -1, "登录失败", null)
        }
    }

    override fun loginByPassword(
        username: String,
        password: String,
        callback: RespDataCallback<LoginRespData>?
    ) {
        val params = commonParams()
        params["username"] = username
        // The request carries the password's digest, while the callback is given the password
        // argument as passed in, for storage after a successful login.
        params["password"] = CryptoUtils.md5String(password)
        params["isCharge"] = AppUtils.isCharge()
        addAddressParam(params)
        postForm(
            loginByPasswordPath(),
            params,
            GsonResponseConverter(LoginResp::class.java),
            LoginByPasswordCallback(username, password, callback, LoginResp::class.java)
        )
    }

    private class LoginByPasswordCallback(
        private val username: String,
        private val password: String,
        private val callback: RespDataCallback<LoginRespData>?,
        c: Class<LoginResp>
    ) : NetCallback<LoginResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: LoginResp) {
            // Unlike loginByCode, a success here also stores the password argument through
            // AppUtils.
            if (resp.isSuccessful && resp.data != null) {
                AppUtils.saveLoginRespData(resp.data!!)
                AppUtils.saveUsername(username)
                AppUtils.savePassword(password)
                callback?.onResponse(true, resp.code, resp.msg, resp.data)
            } else {
                callback?.onResponse(false, resp.code, resp.msg, null)
            }
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "登录失败：${t.message ?: t.javaClass.name}")
            callback?.onResponse(false, -1, "登录失败", null)
        }
    }

    /**
     * Takes no credentials as arguments; it sends the common parameters, the charge flag and the
     * address, and reports only a boolean.
     */
    override fun loginByToken(callback: ResultCallback) {
        val params = commonParams()
        params["isCharge"] = AppUtils.isCharge()
        addAddressParam(params)
        postForm(
            loginByTokenPath(),
            params,
            GsonResponseConverter(LoginResp::class.java),
            LoginByTokenCallback(callback)
        )
    }

    /**
     * Implements ResponseCallback directly instead of NetCallback, so one call delivers the raw
     * response, a parsed body that may be null, and an error body.
     */
    private class LoginByTokenCallback(
        private val callback: ResultCallback
    ) : ResponseCallback<LoginResp> {
        override fun onResponse(response: Response<ResponseBody>, resp: LoginResp?, errorBody: ResponseBody?) {
            // A missing body, an unsuccessful result or missing data each count as failure; login
            // data is saved only on full success.
            if (resp != null && resp.isSuccessful && resp.data != null) {
                AppUtils.saveLoginRespData(resp.data!!)
                callback.onResult(true)
            } else {
                callback.onResult(false)
                Logger.e(TAG, "token登录失败：${resp?.msg}")
            }
            // The raw response is forwarded after onResult, so the caller sees the boolean first.
            callback.onOriginResponse(response)
        }

        override fun onError(t: Throwable) {
            callback.onResult(false)
            Logger.e(TAG, "token登录失败：${t.message ?: t.javaClass.name}")
        }
    }

    /**
     * Posts to /logout with no parameters; neither this method nor LogoutCallback clears stored
     * login data.
     */
    override fun logout(callback: RespCallback?) {
        post(
            "/logout",
            GsonResponseConverter(Resp::class.java),
            LogoutCallback(callback, Resp::class.java)
        )
    }

    private class LogoutCallback(
        private val callback: RespCallback?,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "退出登录失败：${t.message ?: t.javaClass.name}")
            callback?.onResponse(false, -1, "退出登录失败")
        }
    }

    override fun markMessageRead(id: Int, callback: RespCallback?) {
        // Wraps the single id in a one-element list, so both overloads send the same request shape
        // to the same endpoint.
        markMessageRead(listOf(id), callback)
    }

    override fun markMessageRead(ids: List<Int>, callback: RespCallback?) {
        // gson serializes the ids into a JSON array body; for example, listOf(1, 2, 5) becomes
        // [1,2,5].
        val json = gson.toJson(ids)
        postJsonBody(
            "/msg/mark/read/v2",
            json,
            GsonResponseConverter(Resp::class.java),
            MarkMessageReadCallback(callback, Resp::class.java)
        )
    }

    private class MarkMessageReadCallback(
        private val callback: RespCallback?,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    override fun placeOrder(goodsId: Int, callback: RespDataCallback<OrderData>) {
        // Builds its parameters in a fresh map rather than from commonParams. It sends the
        // channel, the goods id and the results of supportWxPay and supportAlipay.
        val params = HashMap<String, Any?>()
        params["appChannel"] = AppUtils.channel
        params["goodsId"] = goodsId
        params["supportWx"] = AppUtils.supportWxPay()
        params["supportAli"] = AppUtils.supportAlipay()
        postForm(
            placeOrderPath(),
            params,
            GsonResponseConverter(OrderResp::class.java),
            PlaceOrderCallback(callback, OrderResp::class.java)
        )
    }

    private class PlaceOrderCallback(
        private val callback: RespDataCallback<OrderData>,
        c: Class<OrderResp>
    ) : NetCallback<OrderResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: OrderResp) {
            // An order is reported as successful only when the response succeeds and carries data,
            // so on success the caller always receives non-null data.
            if (!resp.isSuccessful || resp.data == null) {
                Logger.e(TAG, "下单失败：${resp.msg}")
                callback.onResponse(false, resp.code, resp.msg, null)
            } else {
                callback.onResponse(true, resp.code, resp.msg, resp.data!!)
            }
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "下单失败：${t.message ?: t.javaClass.name}")
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    override fun queryBaiduCloudAppInfo(type: String, callback: RespDataCallback<BaiduCloudApp>) {
        get(
            "${queryBaiduCloudAppInfoPath()}?type=$type&appId=${AppUtils.packageName}",
            GsonResponseConverter(BaiduCloudAppResp::class.java),
            BaiduCloudAppInfoCallback(callback, BaiduCloudAppResp::class.java)
        )
    }

    private class BaiduCloudAppInfoCallback(
        private val callback: RespDataCallback<BaiduCloudApp>,
        c: Class<BaiduCloudAppResp>
    ) : NetCallback<BaiduCloudAppResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: BaiduCloudAppResp) {
            // Forwards the server's flag, code, message and data without further checks.
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    override fun queryOrderStatus(orderId: String, callback: RespDataCallback<String>) {
        val params = HashMap<String, Any?>()
        // The order id is the only form field; commonParams is not included.
        params["orderId"] = orderId
        postForm(
            queryOrderStatusPath(),
            params,
            GsonResponseConverter(StringResp::class.java),
            OrderStatusCallback(callback, StringResp::class.java)
        )
    }

    private class OrderStatusCallback(
        private val callback: RespDataCallback<String>,
        c: Class<StringResp>
    ) : NetCallback<StringResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: StringResp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    override fun queryTriedTimes(type: Int, callback: RespDataCallback<Int>) {
        get("/trial/times/count?type=$type",
            GsonResponseConverter(IntResp::class.java),
            TriedTimesCallback(callback, IntResp::class.java))
    }

    private class TriedTimesCallback(
        private val callback: RespDataCallback<Int>,
        c: Class<IntResp>,
    ): NetCallback<IntResp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: IntResp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(e: Throwable) {
            callback.onResponse(false, -1, e.message ?: e.javaClass.name, null)
        }
    }

    override fun register(username: String, password: String, callback: RespCallback) {
        // Sends the common parameters, the username and the password's digest; nothing is stored
        // locally on success.
        val params = commonParams()
        params["username"] = username
        params["password"] = CryptoUtils.md5String(password)
        postForm(
            registerPath(),
            params,
            GsonResponseConverter(Resp::class.java),
            RegisterCallback(callback, Resp::class.java)
        )
    }

    private class RegisterCallback(
        private val callback: RespCallback,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "注册失败：${t.message ?: t.javaClass.name}")
            // A failure reports -1 with a fixed message; the throwable's text goes only to the
            // log.
            callback.onResponse(false, -1, "注册失败")
        }
    }

    override fun resetPasswordByCode(
        username: String,
        password: String,
        code: String,
        callback: RespCallback
    ) {
        // The code is sent as given and the new password as its digest, in the same form login
        // uses.
        val params = commonParams()
        params["username"] = username
        params["code"] = code
        params["password"] = CryptoUtils.md5String(password)
        postForm(
            resetPasswordByCodePath(),
            params,
            GsonResponseConverter(Resp::class.java),
            ResetPasswordCallback(callback, Resp::class.java)
        )

    }

    private class ResetPasswordCallback(
        private val callback: RespCallback,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            Logger.e(TAG, "密码重置失败：${t.message ?: t.javaClass.name}")
            callback.onResponse(false, -1, "密码重置失败")
        }
    }

    override fun submitFeedback(content: String, callback: ResultCallback) {
        // Sends the app's version name, channel and content as a form post; the caller learns only
        // whether the server reported success.
        val params = HashMap<String, Any?>()
        params["version"] = AppUtils.getVersionName()
        params["channel"] = AppUtils.channel
        params["content"] = content
        postForm(
            "/feedback/add",
            params,
            GsonResponseConverter(Resp::class.java),
            FeedbackCallback(callback, Resp::class.java)
        )
    }

    private class FeedbackCallback(
        private val callback: ResultCallback,
        c: Class<Resp>
    ) : NetCallback<Resp>(c) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            // The result is delivered before the server's code and message are logged.
            callback.onResult(resp.isSuccessful)
            Logger.d(TAG, "反馈结果：code = ${resp.code}，msg = ${resp.msg}")
        }

        override fun onError(t: Throwable) {
            callback.onResult(false)
            Logger.e(TAG, "反馈失败：${t.message ?: t.javaClass.name}")
        }
    }

    // Uses the exact address if known, otherwise the geo city, otherwise the IP city
    private fun addAddressParam(params: MutableMap<String, Any>) {
        // When all three values are null or empty, the address key is left out entirely, whereas
        // getAppConfig always sends one.
        if (!AppUtils.currentAddress.isNullOrEmpty()) {
            params["address"] = AppUtils.currentAddress!!
        } else if (!AppUtils.currentGeoCity.isNullOrEmpty()) {
            params["address"] = AppUtils.currentGeoCity!!
        } else if (!AppUtils.currentIpCity.isNullOrEmpty()) {
            params["address"] = AppUtils.currentIpCity!!
        }
    }

    companion object{
        /**
         * Log tag shared by every nested callback, which can reach it because it lives in the
         * companion.
         */
        private const val TAG = "MKMP-API"

        /**
         * Runs from the delayed post in getAppInfo. It answers only if the flag is still unset,
         * reads the cache at that moment, and does not set the flag itself.
         */
        private fun deliverCachedAppInfo(
            callbackConsumed: Ref.BooleanRef,
            callback: RespDataCallback<AppInfo>,
            api: GeneralApiImpl
        ) {
            if (!callbackConsumed.element) {
                val info = AppUtils.getAppInfo()
                if (info != null) {
                    callback.onResponse(true, Resp.CODE_OK, "成功", info)
                    Logger.d(TAG, "应用相关信息已保存：${api.gson.toJson(info)}")
                } else {
                    // A cache that is still empty after the delay is reported as a failure with
                    // code -1 and null data.
                    callback.onResponse(false, -1, "失败", null)
                }
            }
        }
    }
}
