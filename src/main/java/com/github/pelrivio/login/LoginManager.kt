/*
 * Supplies the Mob app key, secret and temp code, taking them from the app config or falling back
 * to the default Mob app, and drives auto-login from a flag kept in default MMKV storage.
 * autoLogin tries token login only when that flag is true, and AutoLoginCallback refreshes the app
 * config before reporting success. logout removes the flag along with the stored login data and
 * password.
 */
package com.github.pelrivio.login

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.net.callback.ResultCallback
import galbedex.lib.utils.AppUtils

object LoginManager {
    const val SMS_LAST_SEND_TIME_KEY = "sms_last_send_time"
    const val AUTO_LOGIN_KEY = "auto_login"
    /**
     * Set only after the callback has run, so later provideAppKeys calls do nothing for the rest
     * of the process; the flag is not persisted.
     */
    private var appKeysProvided = false

    /**
     * A matching appKey returns the default Mob app's temp code, and any other appKey, including
     * null, returns the configured app's temp code; a missing value gives an empty string.
     */
    fun getTempCodeForAppKey(appKey: String?): String {
        return if (appKey != null && appKey == AppUtils.getDefaultMobApp()?.appKey) {
            // the key belongs to the default Mob app
            AppUtils.getDefaultMobApp()?.tempCode ?: return ""
        } else {
            AppUtils.getAppConfig()?.mobTechApp?.tempCode ?: ""
        }
    }

    // Hands out the Mob key and secret once; falls back to the default Mob app when the config lacks them
    fun provideAppKeys(callback: (String, String) -> Unit) {
        if (!appKeysProvided && MKMP.getInstance().isPolicyAgreed) {
            val mobTechApp = AppUtils.getAppConfig()?.mobTechApp
            val app =
                if (TextUtils.isEmpty(mobTechApp?.appKey) || TextUtils.isEmpty(mobTechApp?.appSecret)) {
                    AppUtils.getDefaultMobApp()
                } else {
                    mobTechApp
                }!!
            callback.invoke(app.appKey!!, app.appSecret!!)
            appKeysProvided = true
        }
    }

    fun logout() {
        MMKV.defaultMMKV().remove(AUTO_LOGIN_KEY)
        AppUtils.clearLoginRespData()
        AppUtils.clearPassword()
        MKMP.getInstance().api().logout()
    }

    fun autoLogin(callback: (Boolean) -> Unit) {
        val kv = MMKV.defaultMMKV()
        if (kv.decodeBool(AUTO_LOGIN_KEY)) {
            MKMP.getInstance().api().loginByToken(AutoLoginCallback(callback))
        } else {
            callback.invoke(false)
        }
    }

    class AutoLoginCallback(private val callback: (Boolean) -> Unit) : ResultCallback {

        override fun onResult(success: Boolean) {
            if (success) {
                // Config is refetched with the true flag before success is reported; callback gets
                // true once that request's lambda runs.
                MKMP.getInstance().api().getAppConfig(true) { callback.invoke(true) }
            } else {
                callback.invoke(false)
            }
        }
    }
}
