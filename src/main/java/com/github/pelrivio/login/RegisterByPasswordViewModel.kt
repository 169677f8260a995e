/*
 * Adds sign-up to the password-login view model. register reports through LiveData: loading is
 * true only while the request runs, success sends one registerSuccess event, and failure posts the
 * server message.
 */
package com.github.pelrivio.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.log.postEvent
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.RespCallback

open class RegisterByPasswordViewModel : LoginByPasswordViewModel() {
    val loading = MutableLiveData<Boolean>()
    val registerSuccess = MutableLiveData<Event<Unit>>()
    val errorMessage = MutableLiveData<Event<String>>()

    fun register() {
        // An empty phone raises phoneEmpty and an empty password goes to toastMessage; neither
        // case sends a request.
        if (TextUtils.isEmpty(phone.value)) {
            phoneEmpty.value = Event(Unit)
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            postEvent("password is empty", toastMessage)
            return
        }
        loading.value = true
        MKMP.getInstance().api().register(phone.value!!, password.value!!, object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                if (success) {
                    registerSuccess.value = Event(Unit)
                } else {
                    postEvent(msg, errorMessage)
                }
            }
        })
    }
}
