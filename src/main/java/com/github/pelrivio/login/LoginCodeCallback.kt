/*
 * Handles the code-login response. Each response clears the loading flag. On success it clears the
 * saved password, enables auto-login in MMKV and requests the app config with
 * CodeLoginConfigCallback; on failure the server message becomes a toast event.
 */
package com.github.pelrivio.login

import com.tencent.mmkv.MMKV
import app.log.postEvent
import galbedex.lib.MKMP
import galbedex.lib.entity.LoginRespData
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils

class LoginCodeCallback internal constructor(private val viewModel: LoginByCodeViewModel) : RespDataCallback<LoginRespData> {
    override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginRespData?) {
        viewModel.loginLoading.value = false
        if (success) {
            AppUtils.clearPassword()
            MMKV.defaultMMKV().encode(LoginManager.AUTO_LOGIN_KEY, true)
            MKMP.getInstance().api().getAppConfig(true, CodeLoginConfigCallback(viewModel))
        } else {
            postEvent(msg, viewModel.toastMessage)
        }
    }
}
