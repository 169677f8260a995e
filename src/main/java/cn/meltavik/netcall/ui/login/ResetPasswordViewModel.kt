/*
 * Hooks the library's phone password-reset view model to the SMSSDK: initialize registers one
 * event handler, releaseResources unregisters that same instance, and every SMS callback is
 * forwarded to dispatchSmsResult. sendSmsCode requests a code with country code 86.
 */
package cn.meltavik.netcall.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.github.pelrivio.login.LoginManager
import com.github.pelrivio.login.ResetPhonePasswordViewModel
import com.mob.MobSDK
import galbedex.lib.utils.AppUtils

class ResetPasswordViewModel : ResetPhonePasswordViewModel() {

    val countdownText = MutableLiveData<String>()

    val appName = MutableLiveData<CharSequence>().apply {
        value = AppUtils.getAppName()
    }

    private val smsEventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            dispatchSmsResult(event, result, data)
        }

    }

    override fun initialize() {
        SMSSDK.registerEventHandler(smsEventHandler)
    }

    override fun releaseResources() {
        SMSSDK.unregisterEventHandler(smsEventHandler)
    }

    override fun sendSmsCode(phoneNum: String) {

        // An empty or null temp code selects the overload without it; the number sent comes from
        // phone.value.
        val tempCode = LoginManager.getTempCodeForAppKey(MobSDK.getAppkey())
        if (TextUtils.isEmpty(tempCode)) {
            SMSSDK.getVerificationCode("86", phone.value)
        } else {
            SMSSDK.getVerificationCode(tempCode, "86", phone.value)
        }
    }
}
