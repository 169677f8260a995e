/*
 * Runs the API against an in-process backend on a free port, replacing the mock server URL set by
 * the base class. Tests chain real calls: a sign-up and login store the token in AppUtils, and
 * later calls use it. Calls with no callback, such as cancelling an order or ending a call, are
 * checked by polling until their effect shows. Push alias changes go through the push dispatcher,
 * and the last test waits for its broadcast so nothing reaches the next test.
 */
package galbedex.lib.net.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import cn.meltavik.netcall.jpush.PushResultDispatcher
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.Goods
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.OrderData
import galbedex.lib.entity.PanoTokenInfo
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.net.callback.ResultCallback
import galbedex.lib.net.callback.UrlProvider
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The app's endpoints through the API classes against the backend server replacement, one test per group. */
class ServerApiTest : ApiTestBase() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // Port 0 lets the system pick a free port; url() then gives the address actually bound.
        backend = BackendServer.start(0)
        // JUnit runs the base class's @Before first, so this override of the base URL takes effect
        // after the mock server URL is set.
        api.setBaseUrl(backend.url() + "/web")
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun result(done: (Boolean) -> Unit) = object : ResultCallback {
        override fun onResult(success: Boolean) = done(success)
    }

    /** Repeats a query until it answers [expected]: a fire-and-forget call before it may still be on its way. */
    private fun <T> assertEventually(expected: T, query: () -> T) {
        // The query runs at most 201 times, 20 ms apart, so about 4 s pass before the last value
        // is asserted.
        var last = query()
        repeat(200) {
            // The return leaves assertEventually itself, since repeat takes an inline lambda.
            if (last == expected) return
            Thread.sleep(20)
            last = query()
        }
        assertEquals(expected, last)
    }

    /** Sets (2) or deletes (3) a user's push alias as the app does. */
    private fun alias(type: Int, userId: String) {
        val request = PushResultDispatcher.PushRequest()
        request.type = type
        request.userId = userId
        // Each dispatch takes the next value of the shared static sequence counter.
        PushResultDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(), ++PushResultDispatcher.sequence, request)
    }

    private fun login(phone: String, password: String) =
        await<Answer<LoginRespData>> { api.loginByPassword(phone, password, data(it)) }

    /** Registers and logs in; answers the user id. */
    private fun signUp(phone: String): String {
        assertTrue(await<Answer<Unit>> { api.register(phone, "secret1", plain(it)) }.success)
        // Every signed-up user has the password secret1, which later logins rely on; the new user
        // is also left logged in.
        return login(phone, "secret1").data!!.userInfo!!.id!!
    }

    @Test
    fun accountsPasswordsAndTokens() {
        // isUserExists reports success only for a registered number.
        assertFalse(await<Answer<Unit>> { api.isUserExists("13800138000", plain(it)) }.success)
        signUp("13800138000")
        assertTrue(await<Answer<Unit>> { api.isUserExists("13800138000", plain(it)) }.success)
        assertFalse(await<Answer<Unit>> { api.register("13800138000", "other", plain(it)) }.success)

        val wrong = login("13800138000", "wrong")
        // A wrong password answers code 400.
        assertEquals(false to 400, wrong.success to wrong.code)
        val token = login("13800138000", "secret1").data!!.tokenInfo!!.token
        // A successful login stores its token in AppUtils for the later calls.
        assertEquals(token, AppUtils.token)
        assertTrue(await<Boolean> { api.checkTokenExpires(true, result(it)) })
        assertTrue(await<Boolean> { api.loginByToken(result(it)) })
        assertTrue(await<Answer<Unit>> { api.getUserInfo(plain(it)) }.success)
        // A freshly registered account has no VIP expiry.
        assertNull(AppUtils.getLoginRespData()!!.userInfo!!.vipExpires)

        // An expired token fails the token login and has the others ask for a new login
        backend.expireToken(token)
        assertFalse(await<Boolean> { api.loginByToken(result(it)) })
        assertEquals("galbedex.lib.ACTION_ON_RELOGIN_REQUIRED", await<String> { done ->
            EventBus.getDefault().register(object {
                @Subscribe
                fun onEvent(action: String) = done(action).also { EventBus.getDefault().unregister(this) }
            })
            // The result callback is ignored: the relogin action arrives on the EventBus, and the
            // subscriber unregisters itself there.
            api.checkTokenExpires(true, result { })
        })

        // A wrong old password is refused, and only the correct one changes it.
        assertFalse(await<Answer<Unit>> { api.changePassword("13800138000", "wrong", "secret2", plain(it)) }.success)
        assertTrue(await<Answer<Unit>> { api.changePassword("13800138000", "secret1", "secret2", plain(it)) }.success)
        assertTrue(login("13800138000", "secret2").success)
        assertTrue(await<Answer<Unit>> { api.logout(plain(it)) }.success)
        // After logout the stored token no longer logs in.
        assertFalse(await<Boolean> { api.loginByToken(result(it)) })
        assertTrue(login("13800138000", "secret2").success)
        // Runs as the user logged in just before, and deletes that account.
        assertTrue(await<Answer<Unit>> { api.deleteAccount(plain(it)) }.success)
        assertFalse(await<Answer<Unit>> { api.isUserExists("13800138000", plain(it)) }.success)
    }

    @Test
    fun smsCodeIssuedThenAcceptedOnceAndWrongCodeRefused() {
        // The queue takes the SMS handler's result from whatever thread calls back, and poll waits
        // up to 10 s for it.
        val sent = LinkedBlockingQueue<Int>()
        val handler = object : EventHandler() {
            override fun afterEvent(event: Int, result: Int, data: Any?) {
                sent.add(result)
            }
        }
        SMSSDK.registerEventHandler(handler)
        SMSSDK.getVerificationCode("86", "13900139000")
        assertEquals(-1, sent.poll(10, TimeUnit.SECONDS))
        SMSSDK.unregisterEventHandler(handler)
        // The issued code is read back from the backend, not received by SMS.
        val code = backend.smsCode("13900139000")

        // Picks a code that differs from the issued one, whatever that is.
        val wrong = if (code == "000000") "111111" else "000000"
        assertFalse(await<Answer<LoginRespData>> { api.loginByCode("13900139000", wrong, data(it)) }.success)
        assertTrue(await<Answer<LoginRespData>> { api.loginByCode("13900139000", code, data(it)) }.success)
        assertEquals("13900139000", AppUtils.getUsername())
        // The code was used by the login, so a second use is refused.
        assertFalse(await<Answer<Unit>> { api.resetPasswordByCode("13900139000", "secret3", code, plain(it)) }.success)
    }

    @Test
    fun appInfoAndConfig() {
        // A fresh API object: the shared one has just asked for the app info (at start-up) and holds a repeat back
        // for 2 s, on the looper clock
        val general = GeneralApiImpl(object : UrlProvider {
            override val url = backend.url() + "/web"
        })
        // idleFor moves the looper clock forward by 2 s without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val info = await<Answer<AppInfo>> { general.getAppInfo(data(it)) }.data!!
        // The policy URL is built from the backend's own address.
        assertEquals(backend.url() + "/policy.html", info.policyUrl)
        assertTrue(info.contact!!.email!!.contains("@"))
        // The upgrade info carries the app's own version code.
        assertEquals(AppUtils.versionCode, info.upgradeInfo!!.versionCode)
        // The config callback takes no value, so await waits on Unit.
        await<Unit> { done -> api.getAppConfig(true) { done(Unit) } }
        assertTrue(AppUtils.isCharge())
        // The fetched config is cached in AppUtils, which these getters read.
        assertEquals(true, AppUtils.getAppConfig()!!.useVerifyCode)
    }

    @Test
    fun ordersStayUnpaidUntilMarkedAndCancelClosesThem() {
        signUp("13700137000")
        val goods = await<Answer<List<Goods>>> { api.getGoodsList(data(it)) }.data!!
        val order = await<Answer<OrderData>> { api.placeOrder(goods[0].id!!, data(it)) }.data!!
        assertEquals(1, order.payMethod)
        assertEquals("unpaid", await<Answer<String>> { api.queryOrderStatus(order.orderId!!, data(it)) }.data)
        // cancelOrder has no callback, so the closed status is polled for.
        api.cancelOrder(order.orderId!!)
        assertEventually("closed") { await<Answer<String>> { api.queryOrderStatus(order.orderId!!, data(it)) }.data }

        val paid = await<Answer<OrderData>> { api.placeOrder(goods[0].id!!, data(it)) }.data!!.orderId!!
        // markPaid changes the order on the backend directly, without a payment step.
        backend.markPaid(paid)
        assertEquals("success", await<Answer<String>> { api.queryOrderStatus(paid, data(it)) }.data)
        // The one paid order grants 30 minutes.
        assertEquals(30, await<Answer<RemainingDuration>> { api.getRemainingDuration(data(it)) }.data!!.minutes)
    }

    @Test
    fun callNeedsMinutesAndEndingItBillsAndRecords() {
        val calleeId = signUp("13600136000")
        val callerId = signUp("13500135000")
        assertEquals(307, await<Answer<Unit>> { api.askIfCanCall("13600136000", plain(it)) }.code) // callee has no push alias
        alias(2, calleeId)
        // The alias is set asynchronously, so the check is repeated until it answers 200.
        assertEventually(200) { await<Answer<Unit>> { api.askIfCanCall("13600136000", plain(it)) }.code }
        // An unregistered number also gets 307.
        assertEquals(307, await<Answer<Unit>> { api.dial("13400134000", false, "ch1", plain(it)) }.code)
        // Dialing a reachable callee is refused with 324 until an order is paid.
        assertEquals(324, await<Answer<Unit>> { api.dial("13600136000", false, "ch1", plain(it)) }.code)

        // Places an order for goods id 1 and marks it paid straight away.
        backend.markPaid(await<Answer<OrderData>> { api.placeOrder(1, data(it)) }.data!!.orderId!!)
        assertTrue(await<Answer<Unit>> { api.dial("13600136000", false, "ch1", plain(it)) }.success)
        val rtc = await<Answer<PanoTokenInfo>> { api.getPanoTokenInfo("ch1", data(it)) }.data!!
        // The RTC token is issued for the channel dialed and the calling user.
        assertEquals("ch1" to callerId, rtc.channelId to rtc.userId)
        // notifyEnd has no callback. The 61 seconds take the balance from 30 to 28 minutes, so
        // here a started minute is charged in full.
        api.notifyEnd("ch1", 61)
        assertEventually(28) { await<Answer<RemainingDuration>> { api.getRemainingDuration(data(it)) }.data!!.minutes }

        // Logs in as the callee: the record must be visible from the called side too.
        login("13600136000", "secret1")
        // Page size 500 fetches every record, and single() asserts that the call produced exactly
        // one.
        val record = await<Answer<MyPage<CallRecord>>> { api.getCallRecords(1, 500, data(it)) }.data!!.records!!.single()
        assertEquals(listOf("13500135000", "13600136000", "61"),
            listOf(record.callerUsername, record.calledUsername, record.duration.toString()))
        // Waits for the alias deletion's result, so that no broadcast of this test reaches the next one
        await<Unit> { done ->
            val app = RuntimeEnvironment.getApplication()
            // Registered before the alias is deleted, so the broadcast cannot arrive before the
            // receiver exists. The category filter keeps the receiver to this package's push
            // actions.
            app.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.getStringExtra("kind") == "alias") done(Unit)
                }
            }, IntentFilter(JPushInterface.ACTION).apply { addCategory(app.packageName) })
            alias(3, calleeId)
        }
    }
}
