package cn.meltavik.netcall.jpush

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.meltavik.netcall.MyApplication
import org.greenrobot.eventbus.EventBus

/**
 * Sends alias requests to JPush and takes their results from PushMessageReceiver. A request with retry set is sent
 * again a minute after it fails, until it succeeds.
 */
class PushResultDispatcher private constructor() {

    /**
     * One alias request; the sequence it is sent under is kept apart, as the key of pending.
     */
    class PushRequest {
        /** 2 = set the alias, 3 = delete it */
        var type: Int = 0
        /** 用户id，用作别名 */
        var userId: String? = null
        /** Retry until done */
        var retry: Boolean = false
    }

    /**
     * Requests waiting for their result, keyed by sequence; an entry is removed when its result
     * arrives.
     */
    private val pending = HashMap<Int, Pair<Context, PushRequest>>()

    fun dispatch(context: Context, sequence: Int, request: PushRequest) {
        // The request is stored before the call, so a result for this sequence finds it. A type
        // other than 2 or 3 is stored, but nothing is sent.
        pending[sequence] = context to request
        when (request.type) {
            2 -> JPushInterface.setAlias(context, sequence, request.userId)
            3 -> JPushInterface.deleteAlias(context, sequence)
        }
    }

    fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        if (message == null) return
        // A result whose sequence is unknown, or was already handled, is dropped.
        val (ctx, request) = pending.remove(message.sequence) ?: return
        if (message.errorCode == 0) {
            Log.d(TAG, "别名操作成功：type = ${request.type}, alias = ${message.alias}")
            // The alias is set: the main screen's "通话链路准备中..." dialog waits for this, and a later main
            // screen doesn't show it (MyApplication's flag)
            if (request.type == 2) {
                (ctx.applicationContext as? MyApplication)?.setPushReady(true)
                EventBus.getDefault().post("cn.patana.animcamera.ACTION_ON_JPUSH_READY")
            }
        } else {
            Log.e(TAG, "别名操作失败：type = ${request.type}, errorCode = ${message.errorCode}")
            if (request.retry) {
                // The retry takes a new number from the shared counter and runs on the main thread
                // after 60 000 ms. Its request still has retry set, so it repeats until it
                // succeeds.
                Handler(Looper.getMainLooper()).postDelayed({ dispatch(ctx, ++sequence, request) }, 60 * 1000L)
            }
        }
    }

    fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        // Tag and mobile number results have no pending entry and are only logged.
        Log.d(TAG, "标签操作结果：${message?.errorCode}")
    }

    fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        Log.d(TAG, "标签查询结果：${message?.errorCode}")
    }

    fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        Log.d(TAG, "手机号操作结果：${message?.errorCode}")
    }

    companion object {
        private const val TAG = "PushResultDispatcher"

        /** The last request number handed out; callers increment it before each dispatch. */
        var sequence = 0

        private val instance = PushResultDispatcher()

        @JvmStatic
        fun getInstance(): PushResultDispatcher = instance
    }
}
