package galbedex.lib.net.impl

import android.app.Application
import android.os.Looper
import galbedex.lib.MKMP
import galbedex.lib.net.Api
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLDecoder

/**
 * Runs the library's real API class against a loopback server (the native names come from
 * ShadowBaseApiImpl, so paths are "/web/<function name>").
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class ApiTestBase {
    protected val server = MockWebServer()
    /**
     * Read on each use from the library's shared instance.
     */
    protected val api: Api get() = MKMP.getInstance().api()

    @Before
    fun startServer() {
        // Start-up requests of the library go to a closed port, not to the test's server
        api.setBaseUrl("http://127.0.0.1:1/web")
        // Initialize runs while the base URL still points at the closed port.
        MKMP.getInstance().initialize(RuntimeEnvironment.getApplication())
        server.start()
        // Only after start-up is the base URL switched to the test server.
        api.setBaseUrl(server.url("/web").toString())
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    protected fun respond(json: String) {
        server.enqueue(MockResponse().setBody(json))
    }

    /** Form or query fields of a request, decoded. */
    protected fun fields(request: RecordedRequest): Map<String, String> {
        // GET fields come from the query and all others from the body. A GET without a query gives
        // "". Reading the body consumes it, so call this once per request.
        val text = if (request.method == "GET") request.requestUrl!!.encodedQuery() ?: "" else request.body.readUtf8()
        // Pieces without "=" are dropped. The limit of 2 keeps "=" inside values, so "a=b=c" gives
        // a to "b=c".
        return text.split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    /** Runs the main looper until [done] holds, for at most 30 s (pay polling sleeps 3 s between queries). */
    protected fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Fails when the 30 s run out and the condition still does not hold.
        assertTrue(done())
    }

    /** Starts an asynchronous call and runs the main looper until its callback answers. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A private sentinel, so a callback answering null still counts as an answer.
        val none = Any()
        var result: Any? = none
        call { result = it }
        until { result !== none }
        return result as T
    }

    data class Answer<T>(val success: Boolean, val code: Int, val msg: String, val data: T?)

    protected fun <T> data(done: (Answer<T>) -> Unit) = object : RespDataCallback<T> {
        override fun onResponse(success: Boolean, code: Int, msg: String, data: T?) =
            done(Answer(success, code, msg, data))
    }

    protected fun plain(done: (Answer<Unit>) -> Unit) = object : RespCallback {
        override fun onResponse(success: Boolean, code: Int, msg: String) = done(Answer(success, code, msg, null))
    }
}
