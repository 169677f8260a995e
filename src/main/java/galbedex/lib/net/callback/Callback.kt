package galbedex.lib.net.callback

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Completion callback without a result; usable as a lambda.
 */
fun interface Callback {

    fun onCallback()

    /**
     * The default body leaves a single abstract method, which a fun interface requires.
     */
    fun onOriginResponse(response: Response<ResponseBody>) {}
}
