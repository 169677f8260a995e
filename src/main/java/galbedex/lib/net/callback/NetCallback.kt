/*
 * Turns raw HTTP results into a single onSuccess or onError call for subclasses, after it checks
 * Resp payloads for token problems. The final onResponse picks one branch by status, data and
 * error body, then calls handleRawResponse last, so subclasses get both the parsed outcome and the
 * raw reply. When a Resp reports a token problem, it posts a relogin event or starts a token check
 * instead of calling onSuccess.
 */
package galbedex.lib.net.callback

import app.util.crypto.Logger
import com.github.jalvovia.callback.ResponseCallback
import galbedex.lib.MKMP
import galbedex.lib.entity.Resp
import galbedex.lib.net.GsonResponseConverter
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * responseClass is used only to parse the error body into T when the status is unsuccessful.
 */
abstract class NetCallback<T : Any> constructor(private val responseClass: Class<T>) : ResponseCallback<T>{

    /**
     * Hook that runs after the parsed outcome has been dispatched; the default does nothing.
     */
    open fun handleRawResponse(response: Response<ResponseBody>){}
    abstract fun onSuccess(data: T)

    final override fun onResponse(response: Response<ResponseBody>, data: T?, errorBody: ResponseBody?) {
        when {
            response.isSuccessful -> {
                data?.let {
                    when (it) {
                        is Resp -> {
                            when {
                                // An expired token is checked before an invalid one; in either
                                // case neither onSuccess nor onError runs for this response, so
                                // the caller gets only handleRawResponse.
                                it.isTokenExpired -> {
                                    Logger.d("NetCallback", "token过期了")
                                    EventBus.getDefault()
                                        .post("galbedex.lib.ACTION_ON_RELOGIN_REQUIRED")
                                }
                                it.isTokenInvalid -> {
                                    // Verify the token; a relogin is requested if it has expired
                                    MKMP.getInstance()
                                        .api().checkTokenExpires(false, ReloginCallback())
                                }
                                else -> {
                                    onSuccess(it)
                                }
                            }
                        }
                        else -> {
                            onSuccess(it)
                        }
                    }
                } ?: kotlin.run {
                    val err = Throwable("响应数据转换错误")
                    onError(err)
                }
            }
            errorBody != null -> {
                // Unsuccessful status: the body may still hold a response of the expected type
                try {
                    // A null conversion result makes !! throw, and the catch turns that into
                    // onError.
                    onSuccess(GsonResponseConverter(responseClass).convert(errorBody)!!)
                } catch (e: Exception) {
                    onError(e)
                }
            }
            else -> {
                // When there is no body at all, the message carries the HTTP status code, for
                // example 404.
                onError(Exception("未知错误，http status = " + response.code()))
            }
        }
        handleRawResponse(response)
    }

    /**
     * Posts the same relogin event as the expired-token branch, but only when the token check
     * reports failure.
     */
    class ReloginCallback : ResultCallback{
        override fun onResult(success: Boolean) {
            if (!success) {
                EventBus.getDefault()
                    .post("galbedex.lib.ACTION_ON_RELOGIN_REQUIRED")
            }
        }
    }
}
