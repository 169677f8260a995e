/*
 * Base view model for resetting a password with an SMS code. Subclasses send the SMS and provide
 * setup and teardown, while this class handles validation, the resend cooldown and results. A
 * one-second timer reads the last send time from MMKV and gates checkUserExists, which confirms
 * the phone is registered before it calls sendSmsCode. Subclasses report results through
 * dispatchSmsResult, which moves to the main thread and maps each result to a LiveData event.
 */
package com.github.pelrivio.login

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.log.postEvent
import app.util.crypto.Logger
import com.github.commons.base.entity.IntervalTimer
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.utils.AppUtils
import org.json.JSONObject

abstract class ResetPhonePasswordViewModel : LoginByPasswordViewModel() {
    /**
     * Stays false until the timer ticks, so checkUserExists ignores calls made before that.
     */
    private var canSend = false
    val code = MutableLiveData<String>()
    val userNotExists = MutableLiveData<Event<Unit>>()
    val countdown = MutableLiveData<Event<Int>>()
    val passwordEmpty = MutableLiveData<Event<Unit>>()
    val codeEmpty = MutableLiveData<Event<Unit>>()
    val sendLimited = MutableLiveData<Event<Unit>>()
    // Publishes the seconds since the last SMS; another one may be sent after 60 seconds
    private val smsTimer = object : IntervalTimer(true) {
        override fun onTick() {
            val lastSendTime = MMKV.defaultMMKV().decodeLong(LoginManager.SMS_LAST_SEND_TIME_KEY)
            // Example: a last send 45000 ms ago gives 45, so canSend is false; at 60000 ms or more
            // it turns true. MMKV returns 0 for a missing key, so a phone that never sent gets a
            // huge value and may send.
            val second = (System.currentTimeMillis() - lastSendTime) / 1000
            canSend = second >= 60
            // countdown carries elapsed seconds, not remaining ones; a view that shows the time
            // left has to compute 60 minus this value.
            countdown.value = Event(second.toInt())
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The timer and the subclass hooks start here and are stopped in onDestroy.
        smsTimer.start(0, 1000)
        initialize()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        smsTimer.stop()
        releaseResources()
    }

    abstract fun initialize()
    abstract fun releaseResources()
    abstract fun sendSmsCode(phone: String)

    val sending = MutableLiveData<Boolean>()
    val resetting = MutableLiveData<Boolean>()
    val sendResult = MutableLiveData<Event<Boolean>>()
    val resetSuccess = MutableLiveData<Event<Unit>>()
    val errorMessage = MutableLiveData<Event<String>>()

    fun resetPassword() {
        // Checks run in the order phone format, code, then password, and only the first failure
        // fires its event; resetting is set only when all three pass.
        if (!AppUtils.isPhoneNumRight(phone.value)) {
            phoneEmpty.value = Event(Unit)
            return
        }
        if (TextUtils.isEmpty(code.value)) {
            codeEmpty.value = Event(Unit)
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            passwordEmpty.value = Event(Unit)
            return
        }
        resetting.value = true
        MKMP.getInstance().api().resetPasswordByCode(phone.value!!, password.value!!, code.value!!, object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                resetting.value = false
                if (success) {
                    // The stored password is cleared because it would be stale after the reset.
                    AppUtils.clearPassword()
                    resetSuccess.value = Event(Unit)
                } else {
                    postEvent(msg, errorMessage)
                }
            }
        })
    }

    fun checkUserExists() {
        // During the 60-second cooldown the call does nothing and raises no event.
        if (!canSend) {
            return
        }
        if (AppUtils.isPhoneNumRight(phone.value)) {
            sending.value = true
            MKMP.getInstance().api().isUserExists(phone.value!!, object : RespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    if (success) {
                        // sending stays true here; onSmsResult clears it once the subclass
                        // dispatches the SMS result.
                        sendSmsCode(phone.value!!)
                    } else {
                        sending.value = false
                        userNotExists.value = Event(Unit)
                    }
                }
            })
        } else {
            phoneEmpty.value = Event(Unit)
        }
    }

    /**
     * Callable from any thread; the result is posted to the main looper because the handler sets
     * LiveData values directly.
     */
    protected fun dispatchSmsResult(type: Int, result: Int, data: Any?) {
        Handler(Looper.getMainLooper()).post { onSmsResult(data, this@ResetPhonePasswordViewModel, type, result) }
    }

    companion object {
        private fun onSmsResult(data: Any?, viewModel: ResetPhonePasswordViewModel, type: Int, result: Int) {
            // The Throwable's message is parsed as JSON with a status field. A null message ends
            // handling with sending already cleared, and text that does not parse reports a failed
            // send.
            if (data is Throwable) {
                viewModel.sending.value = false
                val message = data.message ?: return
                try {
                    val jsonObject = JSONObject(message)
                    Logger.log("LoginViewModel", "mob error: $jsonObject")
                    // Statuses 457 and 603 raise phoneEmpty, 467 raises sendLimited, 468 raises
                    // codeEmpty, and every other status reports a failed send.
                    when (jsonObject.getInt("status")) {
                        457, 603 -> viewModel.phoneEmpty.value = Event(Unit)
                        467 -> viewModel.sendLimited.value = Event(Unit)
                        468 -> viewModel.codeEmpty.value = Event(Unit)
                        463, 464, 465, 477, 478, 472 -> viewModel.sendResult.value = Event(false)
                        else -> {
                            Logger.log("LoginViewModel", "Mob平台受限了")
                            viewModel.sendResult.value = Event(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    viewModel.sendResult.value = Event(false)
                }
            } else if (type == 2) {
                viewModel.sending.value = false
                // A result of -1 counts as sent: the stored time restarts the 60-second cooldown
                // that the timer sees, and sendResult is true.
                if (result == -1) {
                    val kv = MMKV.defaultMMKV()
                    kv.encode(LoginManager.SMS_LAST_SEND_TIME_KEY, System.currentTimeMillis())
                }
                viewModel.sendResult.value = Event(result == -1)
            }
        }
    }
}
