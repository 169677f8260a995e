/*
 * Implements the call API by turning each operation into an HTTP request through the base class
 * helpers postForm, get, postJsonBody and delete. Each method builds its parameters, picks a path
 * and a GsonResponseConverter for the expected reply type, and passes an anonymous NetCallback
 * that adapts the outcome. Methods that take a caller callback pass the raw Retrofit response on
 * through onOriginResponse and report isSuccessful, code and msg, plus data for the typed replies.
 * On error they report false with code -1. The notify methods take no callback and only log their
 * result.
 */
package galbedex.lib.net.impl

import app.util.crypto.Logger
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.CallRecordResp
import galbedex.lib.entity.Contact
import galbedex.lib.entity.ContactResp
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.PanoTokenInfo
import galbedex.lib.entity.PanoTokenInfoResp
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.entity.RemainingDurationResp
import galbedex.lib.entity.Resp
import galbedex.lib.net.CallApi
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.UrlProvider
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 通话接口
 */
class CallApiImpl(urlProvider: UrlProvider) : BaseApiImpl(urlProvider), CallApi {

    /**
     * Starts from a new HashMap rather than commonParams(), so the form holds only the three keys
     * set here.
     */
    override fun dial(phone: String, anonymous: Boolean, channelId: String, callback: RespCallback) {
        val map = HashMap<String, Any>()
        map["username"] = phone
        map["anonymous"] = anonymous
        map["channelId"] = channelId
        postForm(
            "/pano/call/audio/dial", map, GsonResponseConverter(Resp::class.java),
            callback = object : NetCallback<Resp>(Resp::class.java) {
                // Passes the raw Retrofit response to the caller as is, apart from the parsed
                // result that onSuccess or onError reports.
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(resp: Resp) {
                    callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
                }

                override fun onError(t: Throwable) {
                    // Errors become a failed result with code -1. When t.message is null, the
                    // exception's class name serves as the message, so the caller always gets a
                    // non-null text.
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name)
                }
            }
        )
    }

    /**
     * Nothing is returned to the caller, so a failed notification shows up only in the log.
     */
    override fun notifyIfCanCall(fromUserId: String, canCall: Boolean, reason: String?) {
        val map = commonParams()
        map["userId"] = fromUserId
        map["canCall"] = canCall
        // The reason key is added only when reason is neither null nor empty; otherwise the form
        // carries just userId, canCall and the common parameters.
        if (!reason.isNullOrEmpty()) map["reason"] = reason
        postForm(
            "/pano/call/audio/notify/avl", map, GsonResponseConverter(Resp::class.java),
            callback = object : NetCallback<Resp>(Resp::class.java) {
                override fun onSuccess(resp: Resp) {
                    Logger.d("MKMP-API", "通知是否可以通话结果：" + resp.msg)
                }

                override fun onError(t: Throwable) {
                    Logger.error("MKMP-API", "通知是否可以通话失败：$t")
                }
            }
        )
    }

    /**
     * The phone number is joined into the URL path rather than sent as a parameter. This get
     * overload takes no parameter map, so no common parameters go with it.
     */
    override fun askIfCanCall(phone: String, callback: RespCallback) {
        get(
            "/pano/call/audio/query/avl/" + phone,
            GsonResponseConverter(Resp::class.java),
            object : NetCallback<Resp>(Resp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(resp: Resp) {
                    callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
                }

                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name)
                }
            }
        )
    }

    /**
     * Like notifyIfCanCall, this only logs the outcome and reports nothing back to the caller.
     */
    override fun notifyRefuseAnswerCall(targetUserId: String, channelId: String) {
        val params = commonParams()
        params["targetUserId"] = targetUserId
        params["channelId"] = channelId
        postForm(
            "/pano/call/audio/refuse/answer", params, GsonResponseConverter(Resp::class.java),
            callback = object : NetCallback<Resp>(Resp::class.java) {
                override fun onSuccess(data: Resp) {
                    Logger.d("MKMP-API", "通知拒接结果：" + data.msg)
                }

                override fun onError(t: Throwable) {
                    Logger.error("MKMP-API", "通知拒接失败：$t")
                }
            }
        )
    }

    override fun notifyEnd(channelId: String, duration: Int) {
        // mapOf builds a fixed map, so unlike the other notify calls no common parameters are
        // merged in. duration goes as an Int; for example, channelId "c1" and duration 95 send
        // exactly those two fields.
        val params = mapOf("channelId" to channelId, "duration" to duration)
        postForm(
            "/pano/call/audio/notify/end", params, GsonResponseConverter(Resp::class.java),
            callback = object : NetCallback<Resp>(Resp::class.java) {
                override fun onSuccess(data: Resp) {
                    Logger.d("MKMP-API", "通知结束结果：" + data.msg)
                }

                override fun onError(t: Throwable) {
                    Logger.error("MKMP-API", "通知结束失败：$t")
                }
            }
        )
    }

    /**
     * The common parameters are the only query values sent. On success, data.data reaches the
     * caller as parsed, and on error the data argument is null.
     */
    override fun getRemainingDuration(callback: RespDataCallback<RemainingDuration>) {
        get(
            "/pano/call/audio/remaining/duration", commonParams(), GsonResponseConverter(RemainingDurationResp::class.java),
            object : NetCallback<RemainingDurationResp>(RemainingDurationResp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(data: RemainingDurationResp) {
                    callback.onResponse(data.isSuccessful, data.code, data.msg, data.data)
                }

                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
                }
            }
        )
    }

    /**
     * page and size are sent without any range check, after the common parameters, so they replace
     * any keys of the same name. For example, page 2 and size 20 send page=2 and size=20 together
     * with the common values.
     */
    override fun getCallRecords(page: Int, size: Int, callback: RespDataCallback<MyPage<CallRecord>>) {
        val params = commonParams()
        params["page"] = page
        params["size"] = size
        get(
            "/call/record/list", params, GsonResponseConverter(CallRecordResp::class.java),
            object : NetCallback<CallRecordResp>(CallRecordResp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(data: CallRecordResp) {
                    callback.onResponse(data.isSuccessful, data.code, data.msg, data.data)
                }

                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
                }
            }
        )
    }

    /**
     * No parameter map is passed. The contact list comes back as resp.data, and it is null in the
     * error branch.
     */
    override fun getCallContactList(callback: RespDataCallback<List<Contact>>) {
        get(
            "/call/contact/list", GsonResponseConverter(ContactResp::class.java),
            object : NetCallback<ContactResp>(ContactResp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(resp: ContactResp) {
                    callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
                }

                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
                }
            }
        )
    }

    /**
     * The contact is sent as a JSON body, not a form, unlike the other write calls in this class.
     */
    override fun addCallContact(name: String, phone: String, callback: RespCallback) {
        val contact = Contact()
        contact.name = name
        contact.phone = phone
        // Only name and phone are set; every other Contact field keeps its Contact() default and
        // is serialized by the inherited Gson instance.
        val json = gson.toJson(contact)
        postJsonBody(
            "/call/contact/add", json, GsonResponseConverter(Resp::class.java),
            object : NetCallback<Resp>(Resp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(resp: Resp) {
                    callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
                }

                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name)
                }
            }
        )
    }

    /**
     * The numeric id is joined into the path of an HTTP DELETE, and no body or common parameters
     * are sent.
     */
    override fun deleteCallContact(id: Int, callback: RespCallback) {
        delete(
            "/call/contact/delete/" + id, GsonResponseConverter(Resp::class.java),
            object : NetCallback<Resp>(Resp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(resp: Resp) {
                    callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
                }

                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name)
                }
            }
        )
    }

    /**
     * channelId goes into the query string by plain concatenation inside the path, not through a
     * parameter map, so it is not URL-encoded here.
     */
    override fun getPanoTokenInfo(channelId: String, callback: RespDataCallback<PanoTokenInfo>) {
        get(
            "/pano/call/audio/auth/token?channelId=" + channelId, GsonResponseConverter(PanoTokenInfoResp::class.java),
            object : NetCallback<PanoTokenInfoResp>(PanoTokenInfoResp::class.java) {
                override fun handleRawResponse(response: Response<ResponseBody>) {
                    callback.onOriginResponse(response)
                }

                override fun onSuccess(resp: PanoTokenInfoResp) {
                    callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
                }

                // As in the other typed calls, a failure hands the caller null data together with
                // code -1 and the error text.
                override fun onError(t: Throwable) {
                    callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
                }
            }
        )
    }
}
