package cn.meltavik.netcall.ui.call

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.jpush.PushResultDispatcher
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welvavia.rtc.api.RtcEngine
import galbedex.lib.MKMP
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.OrderData
import galbedex.lib.net.Api
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import org.junit.AfterClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Calls between two users against the backend server replacement: the app (the real MyApplication, screens and
 * push receiver, the engine stand-in) is user A; the test plays the other user by phone number over the server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class CallTestBase {
    /**
     * One server for every test of the class, on a free port.
     */
    companion object {
        lateinit var backend: BackendServer

        /** Started before the app is created, so its start-up requests reach it too. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Port 0 lets the system pick a free port; url() gives the address actually used.
            backend = BackendServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val api: Api get() = MKMP.getInstance().api()
    /** The extras of the messages pushed to the app, in order. */
    protected val toA = ArrayList<JsonObject>()
    /**
     * Counts alias result broadcasts. Above zero means an alias was bound, so teardown must delete
     * it.
     */
    private var aliasResults = 0
    /**
     * Every screen opened through open(), so teardown can destroy those still alive.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Alias results are told apart by their kind. Every other broadcast is a push whose
            // extra must parse as a JSON object, or the parse throws.
            if (intent.getStringExtra("kind") == "alias") aliasResults++
            else toA.add(JsonParser.parseString(intent.getStringExtra("extra")).asJsonObject)
        }
    }

    @Before
    fun listenToPushes() {
        // Only broadcasts carrying the package name as category reach this receiver.
        app.registerReceiver(receiver, IntentFilter(JPushInterface.ACTION).apply { addCategory(app.packageName) })
    }

    /** Closes what the test left open and unbinds the alias, so no call, timer or push runs on into the next test. */
    @After
    fun closeEverything() {
        // Screens still alive are destroyed first, while the engine still exists; then the engine
        // goes.
        opened.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        RtcEngine.destroy()
        if (aliasResults > 0) {
            val results = aliasResults
            // A new sequence from the dispatcher tags the delete, and the test waits for its
            // result broadcast.
            JPushInterface.deleteAlias(app, ++PushResultDispatcher.sequence)
            until { aliasResults > results }
        }
        // Drains anything the teardown posted, so it does not run inside the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the app's main looper until [done] holds (10 s at most). */
    protected fun until(done: () -> Boolean) {
        // The 10 s limit is wall-clock time. The sleep lets network threads answer between runs of
        // the looper.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A private marker, not null, means no answer yet, so a callback that delivers null still
        // ends the wait.
        val none = Any()
        var result: Any? = none
        call { result = it }
        until { result !== none }
        return result as T
    }

    protected fun <T> data(done: (T?) -> Unit) = object : RespDataCallback<T> {
        override fun onResponse(success: Boolean, code: Int, msg: String, data: T?) = done(data)
    }

    protected fun plain(done: (Boolean) -> Unit) = object : RespCallback {
        override fun onResponse(success: Boolean, code: Int, msg: String) = done(success)
    }

    /** The app's user signs up and logs in; the app then binds its push alias. Answers the user id. */
    protected fun logInA(phone: String): String {
        // Every test user gets the same password, which the login right after uses.
        assertTrue(await<Boolean> { api.register(phone, "secret1", plain(it)) })
        val login = await<LoginRespData?> { api.loginByPassword(phone, "secret1", data(it)) }!!
        MyApplication.getInstance().bindUserAlias()
        // Waits until the alias is bound, or pushes sent to this user would not reach the app.
        until { aliasResults > 0 }
        return login.userInfo!!.id!!
    }

    /** Minutes for the logged-in app user: an order the test marks paid. */
    protected fun buyMinutesForA() =
        backend.markPaid(await<OrderData?> { api.placeOrder(1, data(it)) }!!.orderId!!)

    protected fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
        opened.add(controller)
        // setup() brings the screen through create, start and resume.
        return controller.setup().get()
    }

    /** Finishes what a finished screen still has to do (its lifecycle to destroyed). */
    protected fun closeFinished() = opened.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }

    /** Each pair's button and the word under it are both shown or both hidden on [activity]. */
    protected fun assertWordsFollowButtons(activity: Activity, vararg buttonsAndWords: Pair<Int, Int>) =
        buttonsAndWords.forEach { (button, word) ->
            assertEquals(activity.findViewById<View>(button).visibility, activity.findViewById<View>(word).visibility)
        }

    /** The message of the dialog on screen, or null. */
    protected fun dialogText(): String? = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The other user: signed up and logged in on the server; with [online] its phone takes pushes. */
    inner class Peer(val phone: String, online: Boolean = true) {
        val id: String
        val token: String
        private val inbox = ArrayList<JsonObject>()

        init {
            // The registration answer is not checked; the login that follows must succeed.
            http(null, "/registerPath", "username", phone, "password", "secret1")
            val login = http(null, "/loginByPasswordPath", "username", phone, "password", "secret1")["data"].asJsonObject
            id = login["userInfo"].asJsonObject["id"].asString
            token = login["tokenInfo"].asJsonObject["token"].asString
            // Binding the user's id as alias on the server is what lets pushes reach this phone.
            if (online) http(null, "/jpush/alias", "alias", id, "op", "set")
        }

        fun call(path: String, vararg query: String) = http(token, path, *query)

        // Goods 1 is ordered as this user and marked paid on the server, without any payment.
        fun buyMinutes() = backend.markPaid(call("/placeOrderPath", "goodsId", "1", "supportWx", "true")["data"].asJsonObject["orderId"].asString)

        /** Runs the app until this user's phone gets a push of [type]; answers the first one. */
        fun awaitPush(type: Int): JsonObject {
            until {
                // Takes every push the server queued for this phone. Pushes of other types stay in
                // the inbox for later waits.
                inbox.addAll(backend.takePushes(phone))
                inbox.any { it["msgType"].asInt == type }
            }
            // Only the first push of the type is taken out, so a second wait finds the next one.
            return inbox.first { it["msgType"].asInt == type }.also { inbox.remove(it) }
        }

        private fun http(token: String?, path: String, vararg query: String): JsonObject {
            // Arguments come as key, value pairs and must be even in number. Only the values are
            // URL-encoded.
            val q = query.toList().chunked(2).joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
            val c = URL(backend.url() + "/web" + path + "?" + q).openConnection() as HttpURLConnection
            if (token != null) c.setRequestProperty("token", token)
            // An error status makes inputStream throw instead of answering with a body.
            return c.inputStream.use { JsonParser.parseString(String(it.readBytes(), Charsets.UTF_8)).asJsonObject }
        }
    }
}
