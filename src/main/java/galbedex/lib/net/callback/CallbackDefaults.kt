package galbedex.lib.net.callback

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Default body of [Callback.onOriginResponse], callable from Java implementations.
 */
object CallbackDefaults {

    /**
     * Does nothing, like the interface default. JvmStatic lets Java call it statically.
     */
    @JvmStatic
    fun onOriginResponse(callback: Callback, response: Response<ResponseBody>) {
    }
}
