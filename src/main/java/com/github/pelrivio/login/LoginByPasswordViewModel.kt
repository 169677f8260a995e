/*
 * Holds the state of the password login screen. submitLogin reports the first empty field, phone
 * through phoneEmpty and password as a toast via postEvent. If both are present, it sets
 * loginLoading and sends the login to the API with a LoginPasswordCallback, which clears the flag
 * again.
 */
package com.github.pelrivio.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.log.postEvent
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.ui.BaseViewModel

open class LoginByPasswordViewModel : BaseViewModel() {
    val phone = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val loginLoading = MutableLiveData<Boolean>()

    val loginSuccess = MutableLiveData<Event<Unit>>()
    val toastMessage = MutableLiveData<Event<String>>()
    val phoneEmpty = MutableLiveData<Event<Unit>>()

    fun submitLogin() {
        if (TextUtils.isEmpty(phone.value)) {
            phoneEmpty.value=Event(Unit)
        } else if (TextUtils.isEmpty(password.value)) {
            postEvent("password is empty", toastMessage)
        } else {
            loginLoading.value = true
            MKMP.getInstance().api()
                    .loginByPassword(phone.value!!, password.value!!, LoginPasswordCallback(this))
        }
    }
}
