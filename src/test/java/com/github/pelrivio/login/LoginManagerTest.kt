package com.github.pelrivio.login

import backend.BackendServer
import com.tencent.mmkv.MMKV
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.LoginRespData
import galbedex.lib.net.impl.ApiTestBase
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Auto-login by token against the backend server replacement. */
class LoginManagerTest : ApiTestBase() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // The base URL is read back from the running server, so nothing here depends on a fixed
        // port.
        backend = BackendServer.start(0)
        api.setBaseUrl(backend.url() + "/web")
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun autoLoginByTokenFetchesTheConfigUntilTheTokenRunsOut() {
        assertTrue(await<Answer<Unit>> { api.register("13700137000", "secret1", plain(it)) }.success)
        // The token is kept so the server can expire it later and make the second auto-login fail.
        val token = await<Answer<LoginRespData>> { api.loginByPassword("13700137000", "secret1", data(it)) }.data!!.tokenInfo!!.token
        // Auto-login is switched on in the default store, where LoginManager.autoLogin is expected
        // to find it.
        MMKV.defaultMMKV().encode(LoginManager.AUTO_LOGIN_KEY, true)
        // The config is fetched anew: the one kept is empty, and none was fetched within 500 ms (else it is reused
        // once fetched; the API class reads Robolectric's clock, which stands still, so the clock moves on here)
        AppUtils.saveAppConfig(AppConfig())
        MMKV.defaultMMKV().remove("last_get_config_time")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))

        assertTrue(await<Boolean> { LoginManager.autoLogin(it) })
        // The saved config was a default AppConfig, so this value has to come from the config
        // fetched during auto-login.
        assertEquals(true, AppUtils.getAppConfig()!!.useVerifyCode)

        backend.expireToken(token)
        // The stored login is unchanged from the first run; only the server-side expiry of the
        // token turns the result to false.
        assertFalse(await<Boolean> { LoginManager.autoLogin(it) })
    }
}
