/*
 * Holds the state and actions for the settings screen. The username and the remaining-duration
 * flag are read once at construction; the email is filled in only when loadEmail is called.
 * deleteAccount sends the request through MKMP's api and reports the outcome as an Event in
 * logoutEvent. The open methods take a View so a layout can bind them to clicks, and they resolve
 * the activity from the view's context.
 */
package cn.meltavik.netcall.ui.settings

import android.app.Activity
import android.view.View

import androidx.lifecycle.MutableLiveData

import app.util.crypto.DisplayUtils

import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator

import com.github.pelrivio.login.LoginManager

import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class SettingsViewModel : BaseViewModel() {
    val usernameLive = MutableLiveData<String?>()
    val emailLive = MutableLiveData<String?>()

    val logoutEvent = MutableLiveData<Event<Boolean>>()

    /**
     * This is a snapshot taken at construction and is never refreshed here.
     */
    val hasRemainingDurationLive = MutableLiveData<Boolean>()

    init {
        usernameLive.value = AppUtils.getUsername()
        hasRemainingDurationLive.value = CallUtils.hasRemainingDuration()
    }


    fun deleteAccount() {
        // Setting logoutEvent.value uses LiveData's setValue, which must run on the main thread,
        // so this relies on the callback arriving there.
        MKMP.getInstance() .api().deleteAccount(object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                // Stored credentials are cleared and the login session ended before the event is
                // posted. code and msg are ignored.
                if (success) {
                    AppUtils.clearUsername()
                    AppUtils.clearPassword()
                    LoginManager.logout()
                    logoutEvent.value = Event(true)
                } else {
                    logoutEvent.value = Event(false)
                }
            }
        })
    }

    fun loadEmail() {
        // This yields null if the app info or its contact is missing.
        emailLive.value = galbedex.lib.utils.AppUtils.getAppInfo()?.contact?.email
    }

    fun openPrivacyPolicy(
        v: View,
    ) {
        // The activity is resolved from the clicked view's context before the web page opens.
        Navigator.openWebView(DisplayUtils.getActivityByContext(v.context), AppUtils.policyUrl, "隐私政策")
    }

    fun openAgreement(
        v: View,
    ) {
        Navigator.openWebView(DisplayUtils.getActivityByContext(v.context), AppUtils.agreementUrl, "用户协议")
    }

    /**
     * Unlike deleteAccount, this leaves the stored username and password in place.
     */
    fun logout(activity: Activity) {
        LoginManager.logout()
        Navigator.openLogin(activity)
    }


}
