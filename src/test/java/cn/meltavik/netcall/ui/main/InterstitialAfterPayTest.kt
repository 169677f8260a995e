/*
 * Checks, with MyApplication running, whether MainActivity asks for an interstitial ad after the
 * user leaves PayActivity without paying. Each test saves an AppInfo with one ad account, clears
 * the ad provider by reflection and agrees to the policy. Whether an ad was requested is read from
 * the "Ad" log tag, where a no-ad callback line shows one was asked for. The second test first
 * builds a paid account on a real BackendServer to show that remaining minutes block the ad, then
 * shows that a VIP login blocks it too.
 */
package cn.meltavik.netcall.ui.main

import android.os.Looper
import backend.BackendServer
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.ui.pay.PayActivity
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.OrderData
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.entity.UserInfo
import galbedex.lib.helper.AdHelper
import galbedex.lib.impl.MKMPImpl
import galbedex.lib.net.impl.ApiTestBase
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The interstitial MainActivity may show after a cancelled payment, in the real app with its own ad controller. */
@Config(application = MyApplication::class)
class InterstitialAfterPayTest : ApiTestBase() {

    /** The provider is built once per process, from the first config seen: the test's config builds it anew. */
    private fun dropAdProvider() =
        MKMPImpl::class.java.getDeclaredField("adProvider").apply { isAccessible = true }.set(MKMP.getInstance(), null)

    @Before
    fun adsConfigured() {
        // Requests of the screens go to a closed port
        api.setBaseUrl("http://127.0.0.1:1/web")
        AppUtils.clearLoginRespData()
        AppUtils.saveAppConfig(AppConfig())
        MMKV.defaultMMKV().remove("AppUtils::remaining_duration")
        AppUtils.saveAppInfo(api.gson().fromJson(
            """{"ad":{"canShow":true,"accounts":[{"id":5,"platform":"tencent","unionAppId":"5","instlCodeIds":["i"]}]}}""",
            AppInfo::class.java
        ))
        // Comes after the app info is saved and before the policy is agreed, so the provider built
        // next finds this test's ad account.
        dropAdProvider()
        MKMP.getInstance().submitPolicyAgreed()
    }

    @After
    fun noProvider() {
        dropAdProvider()
        AppUtils.clearLoginRespData()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Main opens pay, the user backs out of it and is back on main; [onMain] runs there. */
    private fun cancelPay(onMain: (MainActivity) -> Unit) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pay = Robolectric.buildActivity(PayActivity::class.java)
        try {
            // Main goes into the background while pay is on top, and the user backs out of pay.
            main.pause()
            pay.setup().get().onBackPressed()
            pay.pause().stop()
            // Main resumes only after pay has stopped, the order in which returning from pay runs.
            main.resume()
            onMain(main.get())
            // Idling after onMain lets the ad request and any posted work finish before the
            // screens are torn down.
            idle()
        } finally {
            pay.destroy()
            main.pause().stop().destroy()
        }
    }

    /**
     * Only the log is read. A no-ad line still proves an interstitial was requested, since the
     * closed port leaves no ad to load.
     */
    private fun interstitialAsked() = ShadowLog.getLogsForTag("Ad").any { it.msg.startsWith("TencentInstlAd onNoAD") }

    @Test
    fun cancelledPaymentBringsTheInterstitialAndBackWaitsForIt() {
        cancelPay {
            // Back on main right after the cancel neither finishes the screen nor shows the exit
            // toast; it waits for the ad.
            it.onBackPressed()
            idle()
            assertFalse(it.isFinishing)
            assertNotEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        }
        assertTrue(interstitialAsked())
    }

    @Test
    fun noInterstitialForVipOrWhileCallMinutesRemain() {
        val backend = BackendServer.start(0)
        try {
            api.setBaseUrl(backend.url() + "/web")
            assertTrue(await<Answer<Unit>> { api.register("13300133002", "secret1", plain(it)) }.success)
            assertTrue(await<Answer<LoginRespData>> { api.loginByPassword("13300133002", "secret1", data(it)) }.success)
            // Buying goods 1 gives the account minutes on the server.
            backend.markPaid(await<Answer<OrderData>> { api.placeOrder(1, data(it)) }.data!!.orderId!!)
            // Before the minutes are fetched, nothing blocks the interstitial.
            assertTrue(AdHelper.canShow("inst"))
            await<RemainingDuration?> { CallUtils.fetchRemainingDuration(it) }
            // Once the fetch has cached the remaining minutes, the check with the second argument
            // true refuses the ad.
            assertFalse(AdHelper.canShow("inst", true))
        } finally {
            backend.stop()
            // The closed port and a cleared login bring the class back to its starting state; the
            // cached minutes stay and alone must block the ad.
            api.setBaseUrl("http://127.0.0.1:1/web")
            AppUtils.clearLoginRespData()
        }
        cancelPay {}
        assertFalse(interstitialAsked())

        // Without the cached minutes, only the VIP expiry one day ahead (86,400,000 ms) can block
        // the ad.
        MMKV.defaultMMKV().remove("AppUtils::remaining_duration")
        AppUtils.saveLoginRespData(LoginRespData().apply {
            userInfo = UserInfo().apply { vipExpires = System.currentTimeMillis() + 86_400_000 }
        })
        cancelPay {}
        assertFalse(interstitialAsked())
    }
}
