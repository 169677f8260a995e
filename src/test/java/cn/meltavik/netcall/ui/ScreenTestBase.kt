package cn.meltavik.netcall.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.jpush.PushResultDispatcher
import cn.meltavik.netcall.ui.main.MainActivity
import galbedex.lib.MKMP
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.OrderData
import galbedex.lib.net.Api
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The real application and screens against the backend server replacement, with a user logged in. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTestBase {
    /**
     * A new server is started before each test and stopped after it.
     */
    protected lateinit var backend: BackendServer
    protected val api: Api get() = MKMP.getInstance().api()
    /**
     * The phone each test's user is registered and logged in with.
     */
    protected val phone = "13300133000"

    @Before
    fun startBackend() {
        // Port 0 picks a free port. The API base URL must point at it before login.
        backend = BackendServer.start(0)
        api.setBaseUrl(backend.url() + "/web")
        // login() can be called again in a test for a second user, and the last login is the
        // current one.
        login(phone)
        // The library spaces out config and app-info requests by the clock, which starts anew in each test
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
    }

    @After
    fun stopBackend() {
        // The app keeps live activities in a static list: the ones of this test must not stay in it
        screens.reversed().forEach { it.pause().stop().destroy() }
        // The alias is deleted only when a main screen was opened in this test.
        if (screens.any { it.get() is MainActivity }) deleteAlias()
        backend.stop()
    }

    /**
     * Kept in start order so teardown can run in reverse.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    /** Starts the activity [cls] (with [intent]) up to resumed; it is destroyed after the test. */
    protected fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A {
        val controller = Robolectric.buildActivity(cls, intent)
        screens.add(controller)
        // setup() runs the activity to resumed and visible.
        return controller.setup().get()
    }

    /** Opens the main screen and waits until its "通话链路准备中..." dialog has closed. */
    protected fun startMain(): MainActivity {
        val activity = launch(MainActivity::class.java)
        // Read right after launch, while the loading dialog is still the latest dialog.
        val loading = ShadowDialog.getLatestDialog()
        until { !loading.isShowing }
        return activity
    }

    /** Shows the main screen's page on [tab] and answers its fragment. */
    protected inline fun <reified F : Fragment> page(activity: MainActivity, tab: Int): F {
        activity.findViewById<View>(tab)!!.performClick()
        // single fails the test unless exactly one fragment of type F exists.
        val page = activity.supportFragmentManager.fragments.single { it is F }
        // Tabs hide and show fragments, so the page counts as shown once it is no longer hidden.
        until { !page.isHidden }
        return page as F
    }

    /** Taps the view showing [text] (or the row holding it, when the text itself takes no taps). */
    protected fun tap(root: View, text: String) {
        // Falls back to the parent when the text view takes no taps. first throws if neither takes
        // them.
        views(root).filter { it is TextView && it.text.toString() == text }
            .map { if (it.hasOnClickListeners()) it else it.parent as View }.first { it.hasOnClickListeners() }.performClick()
        // until { true } runs the looper 20 ms once, so the tap's posted work is done.
        until { true }
    }

    /**
     * Depth first, each view before its children.
     */
    protected fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    protected fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** The dialog shown last: checks its message and taps the button [button] (if given). */
    protected fun dialog(message: String, button: Int? = null) {
        // The cast fails if the last dialog is not an AppCompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // button is a DialogInterface constant such as BUTTON_POSITIVE.
        if (button != null) dialog.getButton(button).performClick()
        until { true }
    }

    /** Answers the activity's last runtime permission request as the user would. */
    protected fun answerPermission(activity: Activity, granted: Boolean) {
        // The request must have been made. Robolectric records it as a started activity with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        // A grant is added to the application so later checks see it. A denial leaves permissions
        // unchanged.
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        until { true }
    }

    /** Buys 30 minutes for the logged-in user and refreshes the cached remaining minutes. */
    protected fun buyMinutes() {
        val orderId = await<String> { done -> api.placeOrder(1, object : RespDataCallback<OrderData> {
            // A failed order has null data, and the test fails here.
            override fun onResponse(success: Boolean, code: Int, msg: String, data: OrderData?) = done(data!!.orderId!!)
        }) }
        // Payment is marked on the server directly, then the cached minutes are refreshed.
        backend.markPaid(orderId)
        await<Unit> { done -> CallUtils.fetchRemainingDuration { done(Unit) } }
        assertTrue(CallUtils.hasRemainingDuration())
    }

    /** Registers [phone] and logs in as it; answers the user id. */
    protected fun login(phone: String): String {
        // The register result is not checked, so logging in as a phone registered earlier still
        // works.
        await<Boolean> { done -> api.register(phone, "secret1", object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) = done(success)
        }) }
        // Missing user info or id fails with a NullPointerException.
        return await<LoginRespData?> { done -> api.loginByPassword(phone, "secret1", object : RespDataCallback<LoginRespData> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginRespData?) = done(data)
        }) }!!.userInfo!!.id!!
    }

    /** Runs the main looper (and its clock, for layout frames and delays) until [done] holds, for at most 10 s. */
    protected fun until(done: () -> Boolean) {
        // The 10 s are wall-clock time. Each round moves the looper clock 20 ms, and the sleep
        // gives other threads time to answer.
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
        // One last check after the deadline, so a timeout fails as an assertion.
        assertTrue(done())
    }

    /** Starts an asynchronous call and runs the main looper until its callback answers. */
    protected fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val answers = ArrayList<T>()
        // Only the first answer is returned, and later ones are ignored.
        call { answers.add(it) }
        until { answers.isNotEmpty() }
        return answers[0]
    }

    /** Deletes the push alias the app set and waits for the result, so no broadcast reaches the next test. */
    protected fun deleteAlias() {
        val app = RuntimeEnvironment.getApplication()
        var deleted = false
        // Results arrive on the library's action with the app's package as category.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra("kind") == "alias") deleted = true
            }
        }, IntentFilter(JPushInterface.ACTION).apply { addCategory(app.packageName) })
        JPushInterface.deleteAlias(app, ++PushResultDispatcher.sequence)
        until { deleted }
    }
}
