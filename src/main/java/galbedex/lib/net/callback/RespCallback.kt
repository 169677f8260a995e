/*
 * Callback that reports success, a status code and a message, without a payload.
 */
package galbedex.lib.net.callback

interface RespCallback : BaseRespCallback {

    fun onResponse(success: Boolean, code: Int, msg: String)

}
