/*
 * Checks the shared response handling of the network callbacks. An expired-token code posts a
 * relogin action on the EventBus and does not call the caller's callback. An error HTTP status
 * whose body is a JSON envelope is still parsed into success, code and message.
 */
package galbedex.lib.net.callback

import galbedex.lib.net.impl.ApiTestBase
import okhttp3.mockwebserver.MockResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class NetCallbackTest : ApiTestBase() {
    /**
     * Set per test, so the bus subscriber forwards events to the await that is waiting.
     */
    private var listener: ((String) -> Unit)? = null

    @Subscribe
    fun onEvent(event: String) {
        listener?.invoke(event)
    }

    @Test
    fun expiredTokenAsksForReloginInsteadOfAnswering() {
        // The try/finally means a failing assertion cannot leave this test subscribed to the
        // default bus for later tests.
        EventBus.getDefault().register(this)
        try {
            respond("""{"code":302,"msg":"expired"}""")
            var answered = false
            val event = await<String> { done ->
                listener = done
                api.askIfCanCall("13800000000", plain { answered = true })
            }
            assertEquals("galbedex.lib.ACTION_ON_RELOGIN_REQUIRED", event)
            // The relogin event has arrived, and the request's own callback was never called.
            assertFalse(answered)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun errorStatusBodyIsParsedAsTheResponse() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"code":501,"msg":"down"}"""))
        // The body's code 501 is reported, not the HTTP status 500.
        assertEquals(Answer<Unit>(false, 501, "down", null), await<Answer<Unit>> { api.askIfCanCall("13800000000", plain(it)) })
    }
}
