/*
 * Adapts the company base info request's results to the caller's RespDataCallback, passing along
 * the raw Retrofit response and the parsed fields.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.CompanyBaseInfo
import galbedex.lib.entity.CompanyBaseInfoResp
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespDataCallback
import okhttp3.ResponseBody
import retrofit2.Response

internal class CompanyBaseInfoCallback(
    private val callback: RespDataCallback<CompanyBaseInfo>,
    responseClass: Class<CompanyBaseInfoResp>
) : NetCallback<CompanyBaseInfoResp>(responseClass) {

    override fun handleRawResponse(response: Response<ResponseBody>) {
        callback.onOriginResponse(response)
    }

    override fun onSuccess(resp: CompanyBaseInfoResp) {
        callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
    }

    override fun onError(t: Throwable) {
        // Failures reach the caller as code -1 with null data, and a throwable without a message
        // reports its class name instead.
        callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
    }
}
