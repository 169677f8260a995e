/*
 * Drives an SMS-code login screen through LiveData: field values, loading flags, and one-shot
 * Event values the view reacts to. A timer started in onCreate and stopped in onDestroy recomputes
 * the seconds since the last successful send stored in MMKV, and allows a new send only after 60.
 * sendCode validates the phone and delegates to the subclass's requestSmsCode. The subclass
 * reports back through postResponse, which runs handleResponse on the main thread. submitLogin
 * validates phone and code, then passes the login to the API with a LoginCodeCallback.
 */
package com.github.pelrivio.login

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.github.commons.base.entity.IntervalTimer
import com.tencent.mmkv.MMKV
import app.util.crypto.Logger
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils
import org.json.JSONObject

abstract class LoginByCodeViewModel : BaseViewModel() {
    val phone = MutableLiveData<String>().apply { value = AppUtils.getUsername() }
    val code = MutableLiveData<String>()
    val codeSending = MutableLiveData<Boolean>()
    val loginLoading = MutableLiveData<Boolean>()

    val loginSuccess = MutableLiveData<Event<Unit>>()
    val toastMessage = MutableLiveData<Event<String>>()
    val sendCodeResult = MutableLiveData<Event<Boolean>>()
    val elapsedSeconds = MutableLiveData<Event<Int>>()
    val phoneInvalid = MutableLiveData<Event<Unit>>()
    val codeInvalid = MutableLiveData<Event<Unit>>()
    val sendTooOften = MutableLiveData<Event<Unit>>()

    /**
     * Starts false, so sends are blocked until the timer's first tick sets it.
     */
    private var canSendCode = false
    private val sendCodeTimer = object : IntervalTimer(true) {
        override fun onTick() {
            // With nothing stored, decodeLong gives 0, so the elapsed time is huge and sending is
            // allowed.
            val lastTime = MMKV.defaultMMKV().decodeLong(LoginManager.SMS_LAST_SEND_TIME_KEY)
            val currentTime = System.currentTimeMillis()
            val time = currentTime - lastTime
            // Integer division truncates: 59,900 ms gives 59 and still blocks, while 60,000 ms
            // gives 60 and allows a send.
            val seconds = time / 1000
            canSendCode = seconds >= 60
            elapsedSeconds.value = Event(seconds.toInt())
        }
    }

    companion object {
        private fun handleResponse(data: Any?, viewModel: LoginByCodeViewModel, type: Int, result: Int) {
            // Non-Throwable data means the request completed. Only type 2 is acted on, and any
            // other type returns without changes.
            if (data !is Throwable) {
                // 发送验证码的结果，result 为 -1 表示发送成功
                if (type == 2) {
                    viewModel.codeSending.value = false
                    if (result == -1) {
                        // The send time is written only on success, so a failed send does not
                        // restart the 60-second wait.
                        MMKV.defaultMMKV().encode(LoginManager.SMS_LAST_SEND_TIME_KEY, System.currentTimeMillis())
                    }
                    viewModel.sendCodeResult.value = Event(result == -1)
                }
                return
            }

            viewModel.codeSending.value = false
            // A throwable with a null message returns here after clearing codeSending, with no
            // result event.
            val message = data.message ?: return
            // The message is parsed as JSON with an integer status. If it is not JSON or lacks
            // status, the catch reports a failed send.
            try {
                val jsonObj = JSONObject(message)
                Logger.log("LoginViewModel", "mob error: $jsonObj")
                val status = jsonObj.getInt("status")
                // 根据Mob平台返回的错误码分发
                when (status) {
                    457, 603 -> {
                        viewModel.phoneInvalid.setValue(Event(Unit))
                    }

                    467 -> {
                        viewModel.sendTooOften.setValue(Event(Unit))
                    }

                    468 -> {
                        viewModel.codeInvalid.setValue(Event(Unit))
                    }

                    463, 464, 465, 472, 477, 478 -> {
                        viewModel.sendCodeResult.setValue(Event(false))
                    }

                    else -> {
                        Logger.log("LoginViewModel", "Mob平台受限了")
                        viewModel.sendCodeResult.setValue(Event(false))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewModel.sendCodeResult.setValue(Event(false))
            }
        }
    }

    protected fun postResponse(type: Int, result: Int, data: Any?) {
        // Posting to the main looper lets subclasses report from any thread, since
        // LiveData.setValue must run on the main thread.
        Handler(Looper.getMainLooper()).post { handleResponse(data, this, type, result) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        sendCodeTimer.start(0L, 1000L)
        initData()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        sendCodeTimer.stop()
        releaseData()
    }

    fun submitLogin() {
        // Checks run in order, phone first, so only the first failing check fires its event.
        if (!AppUtils.isPhoneNumRight(phone.value)) {
            phoneInvalid.value = Event(Unit)
        } else if (TextUtils.isEmpty(code.value)) {
            codeInvalid.value = Event(Unit)
        } else {
            // Cleared again by LoginCodeCallback when the response arrives.
            loginLoading.value = true
            MKMP.getInstance().api()
                    .loginByCode(phone.value!!, code.value!!, LoginCodeCallback(this))
        }
    }

    fun sendCode() {
        // Returns silently, without any event, while less than 60 seconds have passed since the
        // last successful send.
        if (!canSendCode) return
        if (AppUtils.isPhoneNumRight(phone.value)) {
            codeSending.value = true
            requestSmsCode(phone.value!!)
        } else {
            phoneInvalid.value = Event(Unit)
        }
    }

    abstract fun requestSmsCode(phone: String)

    abstract fun initData()

    abstract fun releaseData()
}
