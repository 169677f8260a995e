/*
 * Requests almanac and constellation data for a date and passes each result to a RespDataCallback.
 * Both methods build their path with the query already in place and use the get overload without
 * parameters. Each uses a Gson converter for the matching response type and a NetCallback subclass
 * that unpacks isSuccessful, code, msg and data, then forwards the raw response.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.Almanac
import galbedex.lib.entity.AlmanacResp
import galbedex.lib.entity.Constellation
import galbedex.lib.entity.ConstellationResp
import galbedex.lib.net.CalendarApi
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.UrlProvider
import okhttp3.ResponseBody
import retrofit2.Response

class CalendarApiImpl constructor(urlProvider: UrlProvider) : BaseApiImpl(urlProvider), CalendarApi {
    override fun getAlmanac(date: String, callback: RespDataCallback<Almanac>) {
        // The date is inserted into the path as given, since this get overload does not encode
        // anything.
        this.get(
            "/juhe/almanac?date=${date}",
            GsonResponseConverter<AlmanacResp>(AlmanacResp::class.java),
            AlmanacCallback(callback, AlmanacResp::class.java)
        )

    }

    override fun getConstellation(date: String, name: String, callback: RespDataCallback<Constellation>) {
        // date and name go into the query unencoded, unlike values passed through toGetParams.
        this.get(
            "/juhe/constellation?date=${date}&consName=${name}",
            GsonResponseConverter<ConstellationResp>(ConstellationResp::class.java),
            ConstellationCallback(callback, ConstellationResp::class.java)
        )
    }

    class AlmanacCallback constructor(
        private val callback: RespDataCallback<Almanac>,
        clazz: Class<AlmanacResp>
    ) : NetCallback<AlmanacResp>(clazz) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(data: AlmanacResp) {
            callback.onResponse(data.isSuccessful,data.code,data.msg, data.data)
        }

        /**
         * Errors map to code -1 and no data, with the exception message, or the class name when
         * the message is null.
         */
        override fun onError(t: Throwable) {
            callback.onResponse(false,-1, t.message?: t.javaClass.name, null)
        }
    }

    /**
     * Same mapping as AlmanacCallback, applied to constellation responses.
     */
    class ConstellationCallback constructor(
        private val callback: RespDataCallback<Constellation>,
        clazz: Class<ConstellationResp>
    ) : NetCallback<ConstellationResp>(clazz) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(data: ConstellationResp) {
            callback.onResponse(data.isSuccessful,data.code,data.msg,data.data)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false,-1, t.message?: t.javaClass.name, null)
        }
    }
}
