/*
 * Runs the four login-related activities in Robolectric against a BackendServer started once for
 * the class with port 0: code login, password login, register and reset password. Each test checks
 * that a wrong input gives its toast and the corrected one leads on. Before every test, the send
 * cooldown, cached minutes, login data and app config are reset and the API is pointed at the
 * server; after it, every opened activity is destroyed. API answers and broadcasts are awaited by
 * pumping the main looper in until(). A successful login is shown by MainActivity starting and an
 * alias result for the user arriving through a receiver on JPushInterface.ACTION.
 */
package cn.meltavik.netcall.ui.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import app.util.crypto.CryptoUtils
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.ui.main.MainActivity
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.OrderData
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R
import java.util.concurrent.LinkedBlockingQueue

/** The four login screens through their activities against the backend server replacement, each with one mistake. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    companion object {
        /**
         * Set in startBackend and shared by every test in the class; each test uses its own phone
         * numbers, so none depends on what another registered.
         */
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = MKMP.getInstance().api()
    /**
     * Every activity opened through open(), so closeScreens can destroy each one.
     */
    private val screens = ArrayList<ActivityController<*>>()
    /** Results of push alias operations as "alias/errorCode", from the JPush stand-in's broadcasts. */
    private val aliasResults = LinkedBlockingQueue<String>()

    @Before
    fun resetState() {
        // Comes first so that every API call below, and every screen opened later, reaches this
        // class's server.
        api.setBaseUrl(backend.url() + "/web")
        // The send cooldown, cached minutes, login and config the screens read start empty
        MMKV.defaultMMKV().remove("sms_last_send_time")
        MMKV.defaultMMKV().remove("AppUtils::remaining_duration")
        AppUtils.clearLoginRespData()
        AppUtils.saveAppConfig(AppConfig())
        // Only broadcasts whose "kind" extra is "alias" are queued. A missing errorCode reads as
        // -1; an alias "42" with code 0 queues "42/0".
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra("kind") == "alias")
                    aliasResults.add("${intent.getStringExtra("alias")}/${intent.getIntExtra("errorCode", -1)}")
            }
        }, IntentFilter(JPushInterface.ACTION).apply { addCategory(app.packageName) })
    }

    @After
    fun closeScreens() {
        // Stops the view models' countdown timers and SMS handlers
        screens.forEach { it.destroy() }
    }

    private fun <A : Activity> open(type: Class<A>): A =
        Robolectric.buildActivity(type).setup().also { screens.add(it) }.get()

    /** Runs the main looper until [done] holds. */
    private fun until(what: String, done: () -> Boolean) {
        // Allows 10 seconds, idling the main looper and sleeping 10 ms each round, so posted
        // callbacks and timers get to run. The condition is checked before any idling, so one that
        // already holds returns at once.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun toast(text: String) = until("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Turns a callback-style call into a blocking result. The answer is wrapped in a list because
     * LinkedBlockingQueue rejects null, and a null answer must still count as arrived.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val answer = LinkedBlockingQueue<List<T>>()
        call { answer.add(listOf(it)) }
        until("answer") { answer.isNotEmpty() }
        return answer.poll()!![0]
    }

    private fun register(phone: String, password: String) = await<Boolean> { done ->
        api.register(phone, password, object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) = done(success)
        })
    }

    /**
     * Keeps only the data and drops success, code and msg, so a failed call yields null;
     * passwordLogin with a wrong password returns null.
     */
    private fun <T> data(done: (T?) -> Unit) = object : RespDataCallback<T> {
        override fun onResponse(success: Boolean, code: Int, msg: String, data: T?) = done(data)
    }

    private fun passwordLogin(phone: String, password: String) =
        await<LoginRespData?> { api.loginByPassword(phone, password, data(it)) }

    private fun Activity.click(id: Int) = requireViewById<TextView>(id).performClick()

    private fun Activity.type(id: Int, text: String) = requireViewById<TextView>(id).setText(text)

    /**
     * Each call takes the next started activity off the shadow's record, so consecutive calls see
     * successive screens, and null when none is left.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    /** The screen opened Main and closed; the logged-in user's id was set as push alias. */
    private fun assertLoggedInToMain(screen: Activity) {
        until("main") { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, nextScreen())
        until("alias") { aliasResults.isNotEmpty() }
        // The expected result is the user's id with error code 0, taken off the queue.
        assertEquals("${AppUtils.getUserId()}/0", aliasResults.poll())
        // The alias goes again, so that nothing of this test reaches the next one
        JPushInterface.deleteAlias(app, 0)
        until("alias deleted") { aliasResults.isNotEmpty() }
    }

    @Test
    fun smsCodeLoginAfterAWrongCodeOpensMainWithTheMinutes() {
        // A user who bought 30 minutes before and is logged out now
        val phone = "13900139001"
        // Register, log in, buy goods 1 and mark the order paid on the server, then clear the
        // local login so the screen starts logged out.
        assertTrue(register(phone, "secret1"))
        passwordLogin(phone, "secret1")
        backend.markPaid(await<OrderData?> { api.placeOrder(1, data(it)) }!!.orderId!!)
        AppUtils.clearLoginRespData()

        val screen = open(LoginActivity::class.java)
        // The button must first show its idle label; until then the screen is not ready to send.
        until("send button") { screen.viewModel.countdownText.value == "获取验证码" }
        screen.type(R.id.etPhone, phone)
        screen.click(R.id.tvSendCode)
        toast("验证码发送成功")
        // The code comes from the server's record of what it sent to this phone.
        val code = backend.smsCode(phone)!!
        // The button counts down from 60 and ignores clicks meanwhile; after 60 s it asks again
        until("countdown") { screen.requireViewById<TextView>(R.id.tvSendCode).text.toString().toIntOrNull() in 58..60 }
        // A click during the countdown must not start another send.
        screen.click(R.id.tvSendCode)
        assertNotEquals(true, screen.viewModel.codeSending.value)
        // Backdating the last send by 61 s puts the 60 s cooldown behind it, so the label resets
        // without a real wait.
        MMKV.defaultMMKV().encode("sms_last_send_time", System.currentTimeMillis() - 61_000)
        until("countdown over") { screen.requireViewById<TextView>(R.id.tvSendCode).text == "获取验证码" }

        // The wrong code always differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        screen.type(R.id.etCode, if (code == "000000") "111111" else "000000")
        screen.click(R.id.tvLogin)
        toast("验证码错误")
        screen.type(R.id.etCode, code)
        screen.click(R.id.tvLogin)
        assertLoggedInToMain(screen)
        // Goods 1 was paid for above; once the screen has logged in, its cached minutes are
        // expected to read 30.
        until("minutes") { CallUtils.loadRemainingDuration()?.minutes == 30 }
    }

    @Test
    fun passwordLoginPrefilledAfterAWrongPasswordOpensMain() {
        val phone = "13900139002"
        // The server keeps the password's MD5 digest, which the app sends in place of the password
        BackendServer.request("/registerPath", "username", phone, "password", CryptoUtils.md5String("secret2"))
        // What the last login left
        AppUtils.saveUsername(phone)
        AppUtils.savePassword("secret2")

        val screen = open(LoginPasswordActivity::class.java)
        // Runs pending data binding now, so the fields hold the saved values before they are read.
        screen.binding.executePendingBindings()
        assertEquals(listOf(phone, "secret2"), listOf(screen.binding.etPhone.text.toString(), screen.binding.etPassword.text.toString()))
        screen.type(R.id.etPassword, "secret9")
        screen.click(R.id.tvLogin)
        toast("密码错误")
        screen.type(R.id.etPassword, "secret2")
        screen.click(R.id.tvLogin)
        assertLoggedInToMain(screen)
        assertEquals(phone, AppUtils.getLoginRespData()!!.userInfo!!.username)
    }

    @Test
    fun registerLogsTheNewUserInButAnExistingUserIsRefused() {
        // The phone is registered beforehand, so the screen's first attempt hits an existing user.
        assertTrue(register("13900139005", "secret5"))

        val screen = open(RegisterActivity::class.java)
        screen.type(R.id.etPhone, "13900139005")
        screen.type(R.id.etPassword, "secret3")
        screen.click(R.id.tvRegister)
        toast("用户已存在")
        // Only the phone changes; the password field still holds "secret3".
        screen.type(R.id.etPhone, "13900139003")
        screen.click(R.id.tvRegister)
        assertLoggedInToMain(screen)
        assertEquals("13900139003", AppUtils.getLoginRespData()!!.userInfo!!.username)
    }

    @Test
    fun resetPasswordBySmsCodeOpensTheLoginScreenButAnUnknownPhoneIsRefused() {
        val phone = "13900139004"
        assertTrue(register(phone, "old-secret"))

        val screen = open(ResetPasswordActivity::class.java)
        until("send button") { screen.viewModel.countdownText.value == "获取验证码" }
        // This number was never registered, so sending a code to it is refused.
        screen.type(R.id.etPhone, "13900139099")
        screen.click(R.id.tvSendCode)
        toast("手机号未注册")
        screen.type(R.id.etPhone, phone)
        screen.click(R.id.tvSendCode)
        toast("验证码发送成功")
        // Read from the view model rather than the button; 58..60 allows for a little elapsed
        // time.
        until("countdown") { screen.viewModel.countdownText.value?.toIntOrNull() in 58..60 }
        screen.type(R.id.etCode, backend.smsCode(phone)!!)
        screen.type(R.id.etPassword, "new-secret")
        screen.click(R.id.tvSubmit)

        // Nobody is logged in: the login screen opens (password login, as the config asks for no code)
        until("login screen") { screen.isFinishing }
        assertEquals(LoginPasswordActivity::class.java.name, nextScreen())
        // The old password no longer logs in, and the new one does.
        assertEquals(null, passwordLogin(phone, "old-secret"))
        assertEquals(phone, passwordLogin(phone, "new-secret")!!.userInfo!!.username)
    }

    @Test
    fun loginScreenFollowsTheConfigAndThePasswordScreenLinksToRegisterAndReset() {
        for ((useCode, screen) in listOf(true to LoginActivity::class.java, false to LoginPasswordActivity::class.java)) {
            // useVerifyCode alone decides which login screen Navigator opens: true gives the code
            // screen, false the password one.
            AppUtils.saveAppConfig(AppConfig().apply { useVerifyCode = useCode })
            Navigator.openLogin(app)
            assertEquals(screen.name, nextScreen())
        }
        val screen = open(LoginPasswordActivity::class.java)
        screen.click(R.id.tvRegister)
        assertEquals(RegisterActivity::class.java.name, nextScreen())
        screen.click(R.id.tvForgetPassword)
        assertEquals(ResetPasswordActivity::class.java.name, nextScreen())
    }
}
