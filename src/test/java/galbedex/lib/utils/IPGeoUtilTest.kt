/*
 * Checks IPGeoUtil.getClientGeo against a MockWebServer that netcall.ipGeoUrl points it at. The
 * two queued replies, a script holding JSON and then a 502, are used in order by two calls.
 */
package galbedex.lib.utils

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IPGeoUtilTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        // Cleared so that a later test does not reach this shut-down server.
        System.clearProperty("netcall.ipGeoUrl")
    }

    /**
     * Waits up to 10 seconds, idling the main looper every 10 ms so that a callback posted to the
     * main thread can run. If nothing arrives, result!! throws and the test fails.
     */
    private fun clientGeo(): List<String?> {
        var result: List<String?>? = null
        IPGeoUtil.getClientGeo { ip, geo -> result = listOf(ip, geo) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun clientGeoCutsTheJsonOutOfTheScriptReplyOrGivesNulls() {
        server.enqueue(MockResponse().setBody("var returnCitySN = {\"cip\": \"1.2.3.4\", \"cname\": \"北京市\"};"))
        server.enqueue(MockResponse().setResponseCode(502))
        System.setProperty("netcall.ipGeoUrl", server.url("/cityjson").toString())

        assertEquals(listOf("1.2.3.4", "北京市"), clientGeo())
        // The request carries ?ie=utf-8 appended to the configured URL.
        assertEquals("/cityjson?ie=utf-8", server.takeRequest().path)
        assertEquals(listOf(null, null), clientGeo())
    }
}
