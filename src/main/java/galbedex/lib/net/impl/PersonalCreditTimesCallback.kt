/*
 * Delivers the remaining personal credit query count to the caller's RespDataCallback<Long>,
 * forwarding the raw Retrofit response and the parsed LongResp fields.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.LongResp
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespDataCallback
import okhttp3.ResponseBody
import retrofit2.Response

internal class PersonalCreditTimesCallback(
    private val callback: RespDataCallback<Long>,
    responseClass: Class<LongResp>
) : NetCallback<LongResp>(responseClass) {

    override fun handleRawResponse(response: Response<ResponseBody>) {
        callback.onOriginResponse(response)
    }

    override fun onSuccess(resp: LongResp) {
        callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
    }

    override fun onError(t: Throwable) {
        // On error the caller gets false, code -1 and a null count rather than zero.
        callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
    }
}
