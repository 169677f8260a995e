/*
 * Handles the password-login response. Each response clears the loading flag. On success it
 * enables auto-login in MMKV and requests the app config with PasswordLoginConfigCallback;
 * otherwise the server message is posted as a toast event.
 */
package com.github.pelrivio.login

import com.tencent.mmkv.MMKV
import app.log.postEvent
import galbedex.lib.MKMP
import galbedex.lib.entity.LoginRespData
import galbedex.lib.net.callback.RespDataCallback

class LoginPasswordCallback internal constructor(private val viewModel: LoginByPasswordViewModel) : RespDataCallback<LoginRespData> {
    override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginRespData?) {
        viewModel.loginLoading.value = false
        if (success) {
            MMKV.defaultMMKV().encode(LoginManager.AUTO_LOGIN_KEY, true)
            MKMP.getInstance().api().getAppConfig(true, PasswordLoginConfigCallback(viewModel))
        } else {
            postEvent(msg, viewModel.toastMessage)
        }
    }
}
