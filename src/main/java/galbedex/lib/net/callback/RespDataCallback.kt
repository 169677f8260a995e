/*
 * Callback that reports success, a code, a message and an optional payload of type T.
 */
package galbedex.lib.net.callback

interface RespDataCallback<in T> : BaseRespCallback {

    fun onResponse(success: Boolean, code: Int, msg: String, data: T?)

}
