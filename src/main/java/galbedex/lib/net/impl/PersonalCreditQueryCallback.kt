/*
 * Turns the personal credit query outcome into calls on the caller's RespDataCallback, handing
 * over the raw Retrofit response and then the parsed success flag, code, message and
 * PersonalCreditCaseVO data.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.PersonalCreditCaseResp
import galbedex.lib.entity.PersonalCreditCaseVO
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespDataCallback
import okhttp3.ResponseBody
import retrofit2.Response

internal class PersonalCreditQueryCallback(
    private val callback: RespDataCallback<PersonalCreditCaseVO>,
    responseClass: Class<PersonalCreditCaseResp>
) : NetCallback<PersonalCreditCaseResp>(responseClass) {

    override fun handleRawResponse(response: Response<ResponseBody>) {
        callback.onOriginResponse(response)
    }

    override fun onSuccess(resp: PersonalCreditCaseResp) {
        callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
    }

    override fun onError(t: Throwable) {
        // A failure yields code -1 and null data; for example, an exception with no message
        // reports its class name.
        callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
    }
}
