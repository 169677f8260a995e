/*
 * Bridges the company full info request to the caller's RespDataCallback. The raw Retrofit
 * response is handed over untouched, and the parsed response is split into success flag, code,
 * message and data.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.CompanyFullInfo
import galbedex.lib.entity.CompanyFullInfoResp
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespDataCallback
import okhttp3.ResponseBody
import retrofit2.Response

internal class CompanyFullInfoCallback(
    private val callback: RespDataCallback<CompanyFullInfo>,
    responseClass: Class<CompanyFullInfoResp>
) : NetCallback<CompanyFullInfoResp>(responseClass) {

    override fun handleRawResponse(response: Response<ResponseBody>) {
        callback.onOriginResponse(response)
    }

    override fun onSuccess(resp: CompanyFullInfoResp) {
        callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
    }

    override fun onError(t: Throwable) {
        // Errors map to code -1 and null data, and the message falls back to the throwable's class
        // name.
        callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
    }
}
