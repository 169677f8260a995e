/*
 * Relays a plain Resp outcome, which has no data field, to an optional RespCallback; when the
 * callback is null, every result is discarded through the safe calls.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.Resp
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespCallback
import okhttp3.ResponseBody
import retrofit2.Response

internal class PhoneVibrateCallback(private val callback: RespCallback?, respClz: Class<Resp>) : NetCallback<Resp>(respClz) {
    override fun handleRawResponse(response: Response<ResponseBody>) {
        callback?.onOriginResponse(response)
    }
    override fun onSuccess(resp: Resp) {
        callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
    }
    override fun onError(t: Throwable) {
        // Errors become code -1 with the message or, if there is none, the class name.
        callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
    }
}
