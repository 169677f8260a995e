package cn.meltavik.netcall.ui.splash

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.ui.WebViewActivity
import cn.meltavik.netcall.ui.login.LoginActivity
import cn.meltavik.netcall.ui.login.LoginPasswordActivity
import cn.meltavik.netcall.ui.main.MainActivity
import com.mob.MobSDK
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.LoginRespData
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import xyz.talvenor.netcall.R
import java.time.Duration

/** The start of the app through the real MyApplication and activities, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        /**
         * One server for the whole class; per-test changes such as the upgrade offer are undone in
         * tearDown.
         */
        private lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val api get() = MKMP.getInstance().api()
    private val opened = ArrayList<ActivityController<out Activity>>()

    /**
     * In the instrumented API package System.currentTimeMillis() is Robolectric's clock, which starts each test at
     * 0.1 s, while the library's request times outlive the test: its throttles (app info 2 s, config 0.5 s) then
     * take the start-up's app-info request for a repeat and drop it. The clock is moved past them and that request
     * made, as the start-up on a device makes it.
     */
    @Before
    fun startUpRequest() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        fetchAppInfo()
    }

    private fun fetchAppInfo() {
        // -2 000 ms puts the last request at least 2 s back for any clock value of 0 or more, so
        // this one is not dropped as a repeat.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(api, "userApi"), "lastAppInfoRequestTime", -2_000L)
        // Removed so the wait below ends only on the fresh answer.
        MMKV.defaultMMKV().remove("AppUtils::app_info")
        api.getAppInfo(null)
        assertTrue(settle { AppUtils.getAppInfo() != null })
    }

    /** Ends every screen opened, as when the process ends: the navigator opens no screen whose activity is alive. */
    private fun closeAll() {
        settle()
        // Newest first, as screens close on a stack; screens the app already destroyed are
        // skipped.
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        opened.clear()
    }

    /** A start from the launcher, with no screen of an earlier start left. */
    private fun start(): SplashActivity {
        closeAll()
        return open(SplashActivity::class.java)
    }

    @After
    fun tearDown() {
        closeAll()
        // No upgrade offered to the next test.
        backend.offerUpgrade(0, false)
        // The library builds its ad provider once, from the app info of the first consent: later tests build their own
        ReflectionHelpers.setField(MKMP.getInstance(), "adProvider", null)
        // A bound push alias is removed, so that no polling or broadcast of this test runs on into the next
        if (ReflectionHelpers.getStaticField<String?>(JPushInterface::class.java, "alias") != null) {
            // The deletion's result comes as a broadcast of kind "alias" in the app's category.
            var deleted = false
            app.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.getStringExtra("kind") == "alias") deleted = true
                }
            }, IntentFilter(JPushInterface.ACTION).apply { addCategory(app.packageName) })
            JPushInterface.deleteAlias(app, 0)
            settle { deleted }
        }
    }

    /** Runs the main looper, its clock moving with real time, until [done] holds (at most 15 s), or for a second. */
    private fun settle(done: (() -> Boolean)? = null): Boolean {
        // 1 000 ms without a condition, else at most 15 000 ms.
        val end = System.currentTimeMillis() + if (done == null) 1_000 else 15_000
        var now = System.currentTimeMillis()
        while (now < end) {
            Thread.sleep(10)
            // The looper's clock moves by the real time slept, so delayed posts run as they would
            // on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - now))
            now = System.currentTimeMillis()
            if (done?.invoke() == true) return true
        }
        // Without a condition a full second is run and true is answered.
        return done?.invoke() ?: true
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** The next screen the app opens, followed there. */
    private fun next(): Activity {
        var intent: Intent? = null
        // Reading nextStartedActivity consumes it, so each screen is followed once.
        assertTrue(settle { shadowOf(app).nextStartedActivity?.also { intent = it } != null })
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    private fun shownDialog(id: Int): Dialog? {
        // The latest dialog still showing that holds the view.
        settle { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
    }

    private fun isLogin(activity: Activity) = activity is LoginActivity || activity is LoginPasswordActivity

    /** A user whose token the app keeps for auto login, as after a password login; answers the token. */
    private fun loggedIn(phone: String): String {
        // The answer of register is not checked: the login that follows must succeed.
        var registered = false
        api.register(phone, "secret1", object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                registered = true
            }
        })
        assertTrue(settle { registered })
        var data: LoginRespData? = null
        api.loginByPassword(phone, "secret1", object : RespDataCallback<LoginRespData> {
            override fun onResponse(success: Boolean, code: Int, msg: String, d: LoginRespData?) {
                data = d
            }
        })
        assertTrue(settle { data != null })
        // Marks the kept token for auto login at the next start.
        MMKV.defaultMMKV().encode("auto_login", true)
        return data!!.tokenInfo!!.token!!
    }

    @Test
    fun firstStartAsksForConsentAndALaterStartReplaysIt() {
        assertFalse(app.isPolicyAgreed())
        var splash = start()
        var dialog = shownDialog(R.id.tvPositive)!!
        val text = dialog.findViewById<TextView>(R.id.tvContent).text as Spanned
        assertTrue(text.startsWith("感谢您选择网络电话，"))
        assertEquals(listOf("《用户协议》", "《隐私政策》"),
            text.getSpans(0, text.length, ClickableSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Declining closes the app and keeps nothing
        dialog.findViewById<View>(R.id.tvNegative).performClick()
        assertTrue(splash.isFinishing)
        // Declining keeps policy_shown false, so consent is asked again.
        assertFalse(MMKV.defaultMMKV().decodeBool("policy_shown"))

        // The next start asks again; agreeing starts the SDKs that wait for consent and goes on
        splash = start()
        dialog = shownDialog(R.id.tvPositive)!!
        dialog.findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(MMKV.defaultMMKV().decodeBool("policy_shown"))
        assertTrue(app.isPolicyAgreed() && MKMP.getInstance().isPolicyAgreed)
        // The Mob key and the JPush context are set only once consent is given.
        assertEquals("netcall-mob-key", MobSDK.getAppkey())
        assertTrue(app === ReflectionHelpers.getStaticField<Any>(JPushInterface::class.java, "context"))
        assertTrue(isLogin(next()))

        // A later start of the process replays the consent without asking
        app.setPolicyAgreed(false)
        app.onCreate()
        assertTrue(app.isPolicyAgreed())
        // Dialogs counted before the start so only new ones are checked.
        val shown = ShadowDialog.getShownDialogs().size
        start()
        assertTrue(isLogin(next()))
        assertTrue(ShadowDialog.getShownDialogs().drop(shown).none { it.findViewById<View>(R.id.tvPositive) != null })
    }

    @Test
    fun policyLinksOpenTheWebPagesAndBackWalksTheirHistory() {
        start()
        val content = shownDialog(R.id.tvPositive)!!.findViewById<TextView>(R.id.tvContent)
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The links keep the order checked above: [1] is the privacy policy, [0] the agreement.
        links[1].onClick(content)
        val privacy = next() as WebViewActivity
        assertEquals("隐私政策", privacy.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(backend.url() + "/policy.html", shadowOf(privacy.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        privacy.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(privacy.isFinishing)
        // Taken out of opened, so closeAll does not end it twice.
        opened.removeAt(opened.size - 1).pause().stop().destroy()

        links[0].onClick(content)
        val page = next() as WebViewActivity
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tvTitle).text)
        val webView = page.findViewById<android.webkit.WebView>(R.id.webView)
        val web: ShadowWebView = shadowOf(webView)
        val first = backend.url() + "/agreement.html"
        assertEquals(first, web.lastLoadedUrl)
        // Plain-HTTP scripts and frames are not loaded into a secure page
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.settings.mixedContentMode)
        // A link followed in the page (the WebView keeps the pages loaded), then back: through the history, back to
        // the first page, then closed
        web.pushEntryToHistory(first)
        web.webViewClient.shouldOverrideUrlLoading(webView, backend.url() + "/policy.html")
        web.pushEntryToHistory(backend.url() + "/policy.html")
        page.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        // The second back returns to the first page; the third closes the screen.
        page.onBackPressed()
        assertEquals(first, web.lastLoadedUrl)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun startUpPermissionPromptBelowQ() {
        app.agreePolicy()
        // Below Q (28) the start asks for the phone state; restored to 35 in finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // Asked for the phone state; a refusal is remembered and the start goes on
            var splash = start()
            settle()
            val request = shadowOf(splash).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            // The refusal time is kept, under a minute old here.
            assertTrue(System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("deny_permission_time") < 60_000)
            assertTrue(isLogin(next()))
            // Not asked again within the hour
            splash = start()
            assertTrue(isLogin(next()))
            assertNull(shadowOf(splash).lastRequestedPermission)
            // Not asked on the vivo channel, nor when granted already
            MMKV.defaultMMKV().remove("deny_permission_time")
            // The channel comes from the manifest metadata APP_CHANNEL.
            val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            meta.putString("APP_CHANNEL", "vivo")
            splash = start()
            assertTrue(isLogin(next()))
            assertNull(shadowOf(splash).lastRequestedPermission)
            // A channel that asks, with the permission already granted.
            meta.putString("APP_CHANNEL", "huawei")
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            splash = start()
            assertTrue(isLogin(next()))
            assertNull(shadowOf(splash).lastRequestedPermission)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun coldStartGoesToMainWhenTheTokenLogsInElseToLogin() {
        app.agreePolicy()
        start()
        assertTrue(isLogin(next()))

        loggedIn("13900139001")
        start()
        assertTrue(next() is MainActivity)
        assertEquals("13900139001", AppUtils.getLoginRespData()!!.userInfo!!.username)
    }

    @Test
    fun newerVersionIsOfferedBeforeGoingOn() {
        app.agreePolicy()
        for (forced in listOf(false, true)) {
            // Version 2 offered, first optional, then forced.
            backend.offerUpgrade(2, forced)
            // The app info the app keeps from its last request carries the release
            fetchAppInfo()
            assertEquals(2, AppUtils.getAppInfo()!!.upgradeInfo!!.versionCode)
            val splash = start()
            val dialog = shownDialog(android.R.id.button1) as androidx.appcompat.app.AlertDialog
            assertEquals("更新", dialog.getButton(Dialog.BUTTON_POSITIVE).text)
            val negative = dialog.getButton(Dialog.BUTTON_NEGATIVE)
            assertEquals(if (forced) "退出" else "暂不", negative.text)
            negative.performClick()
            if (forced) {
                assertTrue(settle { splash.isFinishing })
                // A forced upgrade refused leaves the app without opening a screen.
                assertNull(shadowOf(app).nextStartedActivity)
            } else {
                assertTrue(isLogin(next()))
            }
        }
    }

    @Test
    fun hotStartAfterTwoMinutesInBackgroundShowsTheSplashAd() {
        // An app info and config that allow ads; the library counts started activities from here
        AppUtils.saveAppInfo(api.gson().fromJson("""{"ad":{"canShow":true}}""", AppInfo::class.java))
        // The started activity count restarts at zero so main's start and stop are counted from
        // here.
        ReflectionHelpers.setField(MKMP.getInstance(), "activityCount", 0)
        val main = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup()
        settle()
        AppUtils.saveAppConfig(AppConfig().apply { showAd = true })
        main.pause().stop()
        // 121 000 ms: stopped two minutes and one second ago, just past two minutes.
        ReflectionHelpers.setField(MKMP.getInstance(), "lastActivityOnStopTime", System.currentTimeMillis() - 121_000)
        // Back to the foreground, a hot start.
        main.start()
        val ad = next() as SplashAdActivity
        // The stand-in ad SDK has no ad to show, so the screen closes itself
        assertTrue(settle { ad.isFinishing })
    }

    @Test
    fun expiredTokenMakesMainOpenLogin() {
        val token = loggedIn("13900139002")
        val main = open(MainActivity::class.java)
        settle()
        // The token expires on the server after main opened; the next request made from the tab
        // finds it expired.
        backend.expireToken(token)
        main.findViewById<View>(R.id.tabMine)!!.performClick()
        assertTrue(isLogin(next()))
    }
}
