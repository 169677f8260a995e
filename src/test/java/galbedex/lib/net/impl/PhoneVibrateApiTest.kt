/*
 * Checks that starting vibration sends mode and level as PUT form fields, and that a refusal keeps
 * the server's code and message.
 */
package galbedex.lib.net.impl

import org.junit.Assert.assertEquals
import org.junit.Test

class PhoneVibrateApiTest : ApiTestBase() {

    @Test
    fun startSendsModeAndLevelAndPassesRefusal() {
        respond("""{"code":500,"msg":"busy"}""")
        assertEquals(Answer<Unit>(false, 500, "busy", null), await<Answer<Unit>> { api.startVibrate(1, 3, plain(it)) })
        val req = server.takeRequest()
        assertEquals("PUT /web/phonevibrate/start", "${req.method} ${req.path}")
        assertEquals(mapOf("mode" to "1", "level" to "3"), fields(req))
    }
}
