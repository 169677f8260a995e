/*
 * Fetches the recommended-app configuration through the shared GET helper and passes the result to
 * a RespDataCallback. The Gson converter parses the body into RecommendAppResp. Through
 * NetCallback's dispatch, RecommendAppsCallback flattens that into success, code, message and
 * data, then forwards the raw response.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.RecommendAppConfig
import galbedex.lib.entity.RecommendAppResp
import galbedex.lib.net.AppConfigApi
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.UrlProvider
import okhttp3.ResponseBody
import retrofit2.Response

class AppConfigApiImpl constructor(urlProvider: UrlProvider) : BaseApiImpl(urlProvider),
    AppConfigApi {

    override fun getRecommendApps(callback: RespDataCallback<RecommendAppConfig>) {
        this.get(
            getRecommendAppsPath(),
            GsonResponseConverter<RecommendAppResp>(RecommendAppResp::class.java),
            RecommendAppsCallback(callback, RecommendAppResp::class.java)
        )

    }

    class RecommendAppsCallback constructor(
        private val callback: RespDataCallback<RecommendAppConfig>,
        clazz: Class<RecommendAppResp>
    ) : NetCallback<RecommendAppResp>(clazz) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(data: RecommendAppResp) {
            callback.onResponse(data.isSuccessful,data.code, data.msg, data.data)
        }

        /**
         * On failure the code is -1, and the message falls back to the exception's class name when
         * the exception has no message.
         */
        override fun onError(t: Throwable) {
            callback.onResponse(false,-1, t.message?: t.javaClass.name, null)
        }
    }
}
