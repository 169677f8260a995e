package galbedex.lib.net.callback

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Common base of the result callbacks; the raw response is offered before the parsed result.
 */
interface BaseRespCallback {

    /**
     * Empty default, so implementers override it only when they need the raw response.
     */
    fun onOriginResponse(response: Response<ResponseBody>) {}
}
