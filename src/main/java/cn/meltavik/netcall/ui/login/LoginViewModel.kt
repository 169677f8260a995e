/*
 * Drives SMS code login: the handler is registered with SMSSDK in initData and must be removed
 * again in releaseData. Every SDK callback is forwarded to postResponse on this view model. Codes
 * are requested for the phone LiveData value, with a temp code passed along when one exists for
 * the app key.
 */
package cn.meltavik.netcall.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.github.pelrivio.login.LoginByCodeViewModel
import com.github.pelrivio.login.LoginManager
import com.mob.MobSDK
import galbedex.lib.utils.AppUtils

class LoginViewModel : LoginByCodeViewModel() {
    val appName = MutableLiveData<CharSequence>(AppUtils.getAppName())
    val countdownText = MutableLiveData<String>()
    private val eventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            dispatchEvent(this@LoginViewModel, event, result, data)
        }
    }


    override fun initData() {
        SMSSDK.registerEventHandler(eventHandler)
    }

    override fun releaseData() {
        SMSSDK.unregisterEventHandler(eventHandler)
    }

    override fun requestSmsCode(phoneNum: String) {
        var tempCode = LoginManager.getTempCodeForAppKey(MobSDK.getAppkey())
        // An empty or null temp code falls back to the overload that takes none.
        if (TextUtils.isEmpty(tempCode)) {
            SMSSDK.getVerificationCode("86", phone.value)
        } else {
            SMSSDK.getVerificationCode(tempCode, "86", phone.value)
        }
    }

    private fun dispatchEvent(model: LoginViewModel, event: Int, result: Int, data: Any?) {
        model.postResponse(event, result, data)
    }
}
