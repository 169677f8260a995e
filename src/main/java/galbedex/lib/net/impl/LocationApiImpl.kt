/*
 * Maps each couple, friend-sharing and location operation of LocationApi onto one HTTP request,
 * and routes the reply back to the caller's callback. Each public method builds its payload as a
 * form map, a JSON string from gson, or a query string. It pairs a GsonResponseConverter for the
 * expected response type with a private NetCallback subclass and hands both to the postForm,
 * postJsonBody or get helper. The handlers turn the raw response, the parsed body or a Throwable
 * into callback calls. The class keeps no fields of its own, and every call builds a fresh
 * converter and handler, so calls do not share state here.
 */
package galbedex.lib.net.impl

import app.util.crypto.Logger
import galbedex.lib.entity.Couple
import galbedex.lib.entity.CoupleResp
import galbedex.lib.entity.Friend
import galbedex.lib.entity.FriendsResp
import galbedex.lib.entity.LatestLocation
import galbedex.lib.entity.LatestLocationResp
import galbedex.lib.entity.LocationAuthorized
import galbedex.lib.entity.LocationAuthorizedResp
import galbedex.lib.entity.LocationPoint
import galbedex.lib.entity.LocationPointsResp
import galbedex.lib.entity.RealtimeLocation
import galbedex.lib.entity.Resp
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.LocationApi
import galbedex.lib.net.callback.NetCallback
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.UrlProvider
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The urlProvider goes straight to BaseApiImpl. The request helpers and gson used below are not
 * declared in this class.
 */
class LocationApiImpl(urlProvider: UrlProvider) : BaseApiImpl(urlProvider), LocationApi {

    /**
     * The converter class and the handler's responseClass name the same type in every method here.
     * Change both together when a response type changes.
     */
    override fun bind(username: String, callback: RespCallback) {
        // A single String entry, so mapOf infers Map<String, String>.
        val params = mapOf("username" to username)
        postForm("/couple/bind", params, GsonResponseConverter(Resp::class.java),
            BindHandler(callback, Resp::class.java)
        )
    }

    override fun replyBindRequest(reqUserId: String, agree: Boolean, callback: RespCallback) {
        // hashMapOf<String, Any> is typed explicitly because the values mix a String and a
        // Boolean.
        val params = hashMapOf<String, Any>(
            "reqUserId" to reqUserId,
            "agree" to agree
        )
        postForm("/couple/bind/callback", params, GsonResponseConverter(Resp::class.java),
            ReplyBindHandler(callback, Resp::class.java)
        )
    }

    /**
     * The couple is identified by its numeric id, sent under the form key "id" rather than
     * "coupleId".
     */
    override fun unbind(coupleId: Int, callback: RespCallback) {
        val params = mapOf("id" to coupleId)
        postForm("/couple/unbind", params, GsonResponseConverter(Resp::class.java),
            UnbindHandler(callback, Resp::class.java)
        )
    }

    /**
     * This is a GET with no parameters. The couple is resolved on the server side, and the handler
     * passes resp.data through as the Couple.
     */
    override fun getCouple(callback: RespDataCallback<Couple>) {
        get("/couple/query", GsonResponseConverter(CoupleResp::class.java),
            CoupleHandler(callback, CoupleResp::class.java)
        )
    }

    /**
     * This is also a parameterless GET. It only reports success, code and message.
     */
    override fun pokeCouple(callback: RespCallback) {
        get("/couple/poke", GsonResponseConverter(Resp::class.java),
            PokeCoupleHandler(callback, Resp::class.java)
        )
    }

    override fun requestLocateFriend(username: String, callback: RespCallback) {
        val params = mapOf("username" to username)
        postForm("/friend/share/add", params, GsonResponseConverter(Resp::class.java),
            LocateFriendHandler(callback, Resp::class.java)
        )
    }

    /**
     * This uses the FriendsResp wrapper, whose data field is forwarded as the List<Friend>.
     */
    override fun getFriendList(callback: RespDataCallback<List<Friend>>) {
        get("/friend/share/list", GsonResponseConverter(FriendsResp::class.java),
            FriendListHandler(callback, FriendsResp::class.java)
        )
    }

    /**
     * The friend entry is removed by numeric id under the form key "id", the same key unbind uses.
     */
    override fun deleteFriend(id: Int, callback: RespCallback) {
        val params = mapOf("id" to id)
        postForm("/friend/share/delete", params, GsonResponseConverter(Resp::class.java),
            DeleteFriendHandler(callback, Resp::class.java)
        )
    }

    override fun getLocationAuthorizedList(callback: RespDataCallback<List<LocationAuthorized>>) {
        get("/friend/share/authorized/list", GsonResponseConverter(LocationAuthorizedResp::class.java),
            LocationAuthorizedListHandler(callback, LocationAuthorizedResp::class.java)
        )
    }

    /**
     * The callback may be null. HalfUploadHandler uses safe calls throughout, so a caller can fire
     * this request without listening for the result.
     */
    override fun requestHalfUploadLocation(targetId: String, callback: RespCallback?) {
        val params = mapOf("targetId" to targetId)
        postForm("/location/req/upload", params, GsonResponseConverter(Resp::class.java),
            HalfUploadHandler(callback, Resp::class.java)
        )
    }

    override fun uploadCurrentLocation(location: RealtimeLocation, callback: RespCallback?) {
        // The whole RealtimeLocation object is serialized to JSON and sent as the request body,
        // not as form fields.
        val json = gson.toJson(location)
        postJsonBody("/location/2/notify/current", json, GsonResponseConverter(Resp::class.java),
            UploadLocationHandler(callback, Resp::class.java)
        )
    }

    /**
     * The callback is nullable here as well. The list is serialized in one piece, so an empty list
     * still produces a request, with a JSON array body.
     */
    override fun uploadLocationBatch(list: List<LocationPoint>, callback: RespCallback?) {
        val json = gson.toJson(list)
        postJsonBody("/location/upload/batch", json, GsonResponseConverter(Resp::class.java),
            UploadBatchHandler(callback, Resp::class.java)
        )
    }

    override fun replyLocationRequest(observerId: String, agree: Boolean, callback: RespCallback) {
        // Without an explicit type, mapOf infers a common supertype of String and Boolean for the
        // values.
        val params = mapOf("observerId" to observerId, "agree" to agree)
        postForm("/friend/share/locreqcallback", params, GsonResponseConverter(Resp::class.java),
            ReplyLocationHandler(callback, Resp::class.java)
        )
    }

    /**
     * observedId is spliced into the path string as a query parameter, not passed through the
     * params map. The callback is nullable.
     */
    override fun requestFriendCurrentLocation(observedId: String, callback: RespDataCallback<LatestLocation>?) {
        get("/location/2/req/upload?observedId=$observedId",
            GsonResponseConverter(LatestLocationResp::class.java),
            FriendLocationHandler(callback, LatestLocationResp::class.java)
        )
    }

    /**
     * The serialization matches uploadCurrentLocation, but the request goes to a different path.
     * Its handler does no logging.
     */
    override fun notifyLocationToHalf(location: RealtimeLocation, callback: RespCallback?) {
        val json = gson.toJson(location)
        postJsonBody("/location/notify/current", json, GsonResponseConverter(Resp::class.java),
            NotifyLocationHandler(callback, Resp::class.java)
        )
    }

    /**
     * The time range and paging values are passed through unchanged. This class does no
     * validation, so checks such as startTime <= endTime or page and size ranges are left to the
     * server.
     */
    override fun getLocationPath(
        userId: String,
        startTime: Long,
        endTime: Long,
        page: Int,
        size: Int,
        callback: RespDataCallback<List<LocationPoint>>
    ) {
        val params = hashMapOf<String, Any>(
            "targetUserId" to userId,
            "startTime" to startTime,
            "endTime" to endTime,
            "page" to page,
            "size" to size
        )
        // LocationPointsResp wraps a paged structure, and LocationPathHandler unwraps its records
        // list before calling back.
        postForm("/location/record/list", params, GsonResponseConverter(LocationPointsResp::class.java),
            LocationPathHandler(callback, LocationPointsResp::class.java)
        )
    }

    /**
     * This takes the same route as requestFriendCurrentLocation: the id goes in the query string
     * and the reply is a LatestLocationResp. Unlike that method, it requires a non-null callback.
     */
    override fun getLatestLocation(userId: String, callback: RespDataCallback<LatestLocation>) {
        get("/location/latest?observedId=$userId", GsonResponseConverter(LatestLocationResp::class.java),
            LatestLocationHandler(callback, LatestLocationResp::class.java)
        )
    }

    /**
     * This handler shape repeats for every Resp-based request below. The raw response goes to
     * onOriginResponse. A parsed body becomes onResponse(isSuccessful, code, msg). A Throwable
     * becomes onResponse(false, -1, message).
     */
    private class BindHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        /**
         * The untouched Retrofit response is forwarded before any interpretation, so callers can
         * inspect HTTP status or headers themselves.
         */
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        /**
         * The server's own success flag, code and message are reported as they are. A parsed body
         * can still be a failure if isSuccessful is false.
         */
        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            // -1 marks a client-side failure. If the exception has no message, its class name is
            // used instead; for example, an IOException with a null message reports
            // "java.io.IOException".
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Identical in behaviour to BindHandler. It stays a separate class only so each request has
     * its own handler type.
     */
    private class ReplyBindHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    private class UnbindHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * The data variant adds a fourth argument. On success it carries resp.data, which may itself
     * be null if the body has none.
     */
    private class CoupleHandler(
        private val callback: RespDataCallback<Couple>,
        responseClass: Class<CoupleResp>
    ) : NetCallback<CoupleResp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: CoupleResp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(t: Throwable) {
            // On error the data argument is always null, alongside the -1 code.
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    /**
     * Same forwarding pattern as BindHandler, for the poke request.
     */
    private class PokeCoupleHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Same forwarding pattern, for the friend location-share request.
     */
    private class LocateFriendHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Forwards resp.data as the friend list. Null data reaches the callback as null, not as an
     * empty list.
     */
    private class FriendListHandler(
        private val callback: RespDataCallback<List<Friend>>,
        responseClass: Class<FriendsResp>
    ) : NetCallback<FriendsResp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: FriendsResp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    /**
     * Same forwarding pattern, for deleting a friend share.
     */
    private class DeleteFriendHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Forwards resp.data as the list of location authorizations. On errors it passes null, as the
     * other data handlers do.
     */
    private class LocationAuthorizedListHandler(
        private val callback: RespDataCallback<List<LocationAuthorized>>,
        responseClass: Class<LocationAuthorizedResp>
    ) : NetCallback<LocationAuthorizedResp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: LocationAuthorizedResp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    /**
     * Holds a nullable callback. Every override uses ?. so that a null callback makes the handler
     * a no-op.
     */
    private class HalfUploadHandler(
        private val callback: RespCallback?,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * The one handler here that logs. It writes through Logger on both success and failure,
     * whether or not a callback is present.
     */
    private class UploadLocationHandler(
        private val callback: RespCallback?,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            // A parsed body with isSuccessful false is logged as an error together with the server
            // message. It is not treated as a transport error.
            if (resp.isSuccessful) {
                Logger.d("MKMP-API", "实时位置上报成功")
            } else {
                Logger.e("MKMP-API", "实时位置上报失败：${resp.msg}")
            }
            // The callback is notified after logging, with the same values in both branches.
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            // Logs the same message text that is then handed to the callback.
            Logger.e("MKMP-API", "实时位置上报失败：${t.message ?: t.javaClass.name}")
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Nullable-callback handler for batch uploads. It does no logging, unlike
     * UploadLocationHandler.
     */
    private class UploadBatchHandler(
        private val callback: RespCallback?,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Non-null callback, same forwarding pattern as BindHandler.
     */
    private class ReplyLocationHandler(
        private val callback: RespCallback,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * The nullable-callback data variant, used only by requestFriendCurrentLocation.
     */
    private class FriendLocationHandler(
        private val callback: RespDataCallback<LatestLocation>?,
        responseClass: Class<LatestLocationResp>
    ) : NetCallback<LatestLocationResp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: LatestLocationResp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        /**
         * With a null callback the error is dropped silently, since nothing here logs it.
         */
        override fun onError(t: Throwable) {
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    /**
     * Nullable-callback handler for notifyLocationToHalf. It behaves like UploadBatchHandler.
     */
    private class NotifyLocationHandler(
        private val callback: RespCallback?,
        responseClass: Class<Resp>
    ) : NetCallback<Resp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback?.onOriginResponse(response)
        }

        override fun onSuccess(resp: Resp) {
            callback?.onResponse(resp.isSuccessful, resp.code, resp.msg)
        }

        override fun onError(t: Throwable) {
            callback?.onResponse(false, -1, t.message ?: t.javaClass.name)
        }
    }

    /**
     * Converts a paged LocationPointsResp into a plain List<LocationPoint> for the caller.
     */
    private class LocationPathHandler(
        private val callback: RespDataCallback<List<LocationPoint>>,
        responseClass: Class<LocationPointsResp>
    ) : NetCallback<LocationPointsResp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        override fun onSuccess(resp: LocationPointsResp) {
            // If data is null, the safe call yields null records, so the callback gets null rather
            // than an exception. When data is present, only its records list is passed and any
            // other paging fields are dropped.
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data?.records)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }

    /**
     * Same shape as FriendLocationHandler, but the callback is non-null and called without safe
     * calls.
     */
    private class LatestLocationHandler(
        private val callback: RespDataCallback<LatestLocation>,
        responseClass: Class<LatestLocationResp>
    ) : NetCallback<LatestLocationResp>(responseClass) {
        override fun handleRawResponse(response: Response<ResponseBody>) {
            callback.onOriginResponse(response)
        }

        /**
         * resp.data is the LatestLocation and may be null when the body carries none.
         */
        override fun onSuccess(resp: LatestLocationResp) {
            callback.onResponse(resp.isSuccessful, resp.code, resp.msg, resp.data)
        }

        override fun onError(t: Throwable) {
            callback.onResponse(false, -1, t.message ?: t.javaClass.name, null)
        }
    }
}
