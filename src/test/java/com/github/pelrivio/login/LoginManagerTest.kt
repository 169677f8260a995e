package com.github.pelrivio.login

import com.tencent.mmkv.MMKV
import galbedex.lib.net.impl.ApiTestBase
import galbedex.lib.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginManagerTest : ApiTestBase() {

    @Test
    fun autoLoginRefreshesTokenAndConfigAndLogoutEndsIt() {
        MMKV.defaultMMKV().encode(LoginManager.AUTO_LOGIN_KEY, true)
        respond("""{"code":200,"msg":"ok","data":{"userInfo":{"id":"7"},"tokenInfo":{"token":"t1"}}}""")
        respond("""{"code":200,"msg":"ok","data":{"isCharge":false}}""")
        assertTrue(await<Boolean> { LoginManager.autoLogin(it) })
        assertEquals("/web/loginByTokenPath", server.takeRequest().path)
        // The config is asked for with the new token
        assertEquals("t1", server.takeRequest().getHeader("token"))
        assertEquals("t1", AppUtils.token)

        respond("""{"code":200,"msg":"ok"}""")
        LoginManager.logout()
        assertEquals("PUT /web/logout", server.takeRequest().let { "${it.method} ${it.path}" })
        assertNull(AppUtils.token)
        assertFalse(await<Boolean> { LoginManager.autoLogin(it) })
    }
}
