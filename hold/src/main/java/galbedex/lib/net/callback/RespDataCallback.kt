package galbedex.lib.net.callback

interface RespDataCallback<T> : BaseRespCallback {

    fun onResponse(success: Boolean, code: Int, msg: String, data: T?)

}
