/*
 * Keeps the caller's remaining call time in an MMKV cache and offers small call helpers for
 * unbinding a push alias and fetching a default ringtone. fetchRemainingDuration asks the MKMP
 * API, and RemainingDurationCallback writes each successful result to the cache before notifying
 * the listener. loadRemainingDuration and hasRemainingDuration read only that cache, so they
 * reflect the last successful fetch.
 */
package cn.meltavik.netcall.audio

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.jpush.PushResultDispatcher
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.net.callback.RespDataCallback

object CallUtils {

    fun loadRemainingDuration(): RemainingDuration? {
        // A missing or unparseable value ends up as null because any parse exception is swallowed
        // below.
        val json = MMKV.defaultMMKV().decodeString(remainingDurationKey)
        var duration: RemainingDuration? = null
        try {
            duration = MyApplication.gson.fromJson(json, RemainingDuration::class.java)
        } catch (_: Exception) {
        }
        return duration
    }

    fun unbindUserAlias(context: Context, userId: String) {
        val pushRequest = PushResultDispatcher.PushRequest()
        pushRequest.type = 3
        // The shared sequence is bumped before dispatch so each request carries a new number; type
        // 3 is passed through unexplained.
        PushResultDispatcher.sequence++
        pushRequest.userId = userId
        pushRequest.retry = true
        PushResultDispatcher.getInstance().dispatch(context.applicationContext, PushResultDispatcher.sequence, pushRequest)
    }

    fun getDefaultRingtone(context: Context): Ringtone? {
        val manager = RingtoneManager(context)
        // Returns null when the manager lists no ringtones; otherwise the first entry is used.
        if (manager.cursor.count <= 0) {
            return null
        }
        var tone: Ringtone? = null
        try {
            tone = manager.getRingtone(0)
        } catch (_: Exception) {

        }
        return tone
    }

    /**
     * One key shared by the load and save paths, so both must keep using it.
     */
    private const val remainingDurationKey = "AppUtils::remaining_duration"

    fun hasRemainingDuration(): Boolean {
        val duration = loadRemainingDuration()
        if (duration?.minutes ?: 0 > 0) {
            return true
        }
        return false
    }

    fun fetchRemainingDuration(listener: ((RemainingDuration?) -> Unit)? = null) {
        MKMP.getInstance().api().getRemainingDuration(RemainingDurationCallback(listener))
    }

    private fun saveRemainingDuration(duration: RemainingDuration) {
        MMKV.defaultMMKV().encode(remainingDurationKey, MyApplication.gson.toJson(duration))
    }

    class RemainingDurationCallback(private val listener: ((RemainingDuration?) -> Unit)? = null): RespDataCallback<RemainingDuration> {
        /**
         * The cache is updated only on success with data, so a failed call leaves the earlier
         * stored value and the listener receives null.
         */
        override fun onResponse(success: Boolean, code: Int, msg: String, data:RemainingDuration?) {
            if (success && data != null) {
                saveRemainingDuration(data)
                listener?.invoke(data)
            } else {
                listener?.invoke(null)
            }
        }
    }
}
