/*
 * Drives the ad helper through the library singleton under Robolectric. Before each test it
 * initializes the library, clears the cached ad provider, saves an app info with one ad account,
 * installs a controller and agrees to the policy, so the helper builds real splash and reward ad
 * objects for that account. The tests then cover four cases: a failed splash still ends the flow,
 * a reward video hides the loading dialog and reports exactly one failure, VIP status or remaining
 * minutes stop ads before any ad object exists, and only a completed video grants the reward.
 */
package galbedex.lib.helper

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import com.github.ad.tencent.TencentRewardVideoAd
import com.github.ad.tencent.TencentSplashAd
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.CustomAdController
import com.github.fendarel.ad.RewardVideoAd
import com.github.fendarel.ad.SplashAd
import galbedex.lib.MKMP
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.UserInfo
import galbedex.lib.impl.MKMPImpl
import galbedex.lib.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Ads through the library's front door, once the policy is agreed and the app info carries an ad config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdHelperTest {
    /**
     * setup() takes the activity through its lifecycle, so the ads get a live activity to attach
     * to.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The container becomes the content view, giving the splash ad a view hierarchy to render
     * into.
     */
    private val container = FrameLayout(activity).also { activity.setContentView(it) }

    /** As the app's controller: no ads while call minutes remain. */
    private var minutesRemain = false

    /** The provider is built once per process, from the first config seen: the test's config builds it anew. */
    private fun dropAdProvider() =
        MKMPImpl::class.java.getDeclaredField("adProvider").apply { isAccessible = true }.set(MKMP.getInstance(), null)

    @Before
    fun agreePolicy() {
        val mkmp = MKMP.getInstance()
        // Start-up requests go to a closed port
        mkmp.api().setBaseUrl("http://127.0.0.1:1/web")
        mkmp.initialize(RuntimeEnvironment.getApplication())
        // Runs after initialize and before the app info is saved, so the next provider is built
        // from this test's ad config.
        dropAdProvider()
        AppUtils.saveAppInfo(mkmp.api().gson().fromJson(
            """{"ad":{"canShow":true,"accounts":[{"id":3,"platform":"tencent","unionAppId":"5","splashCodeIds":["s"],"rewardVideoCodeIds":["r"]}]}}""",
            AppInfo::class.java
        ))
        // canAdShow reads minutesRemain on every call, so a test can flip the field without
        // registering a new controller.
        mkmp.setCustomAdController(object : CustomAdController {
            override fun canAdShow() = !minutesRemain
        })
        mkmp.submitPolicyAgreed()
        // Runs the work posted by the policy agreement before any test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun splashIsSkippedOnNoFillAndTheFlowGoesOn() {
        var ad: SplashAd? = null
        var finished = 0
        // The ad object is handed over before the call returns, while the finish callback is
        // counted only once the looper has run.
        AdHelper.loadAndShowSplashAd(activity, container, 1920, false, 3000, { ad = it.ad }) { finished++ }
        assertTrue(ad is TencentSplashAd)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, finished)
    }

    @Test
    fun rewardVideoWaitsBehindTheAppsLoadingDialogThenReportsTheFailure() {
        val dialog = LoadingDialog(activity)
        var failed: RewardVideoAd? = null
        var answers = 0
        AdHelper.loadAndShowRewardVideoAd(activity, dialog, true, false, object : RewardVideoAd.Callback {
            override fun onLoadFail(ad: RewardVideoAd?) { failed = ad; answers++ }
            override fun onFinish(ad: RewardVideoAd) { answers++ }
            override fun onAbort(ad: RewardVideoAd) { answers++ }
        })
        // The dialog passed in is shown while the video loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Idling the looper lets the load fail, which dismisses the dialog and calls back with the
        // failed ad.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(failed is TencentRewardVideoAd)
        // onLoadFail, onFinish and onAbort all count, so exactly one answer means no second
        // callback followed the failure.
        assertEquals(1, answers)
    }

    @Test
    fun noAdsForVipOrWhileMinutesRemain() {
        assertTrue(AdHelper.canShow("splash"))
        minutesRemain = true
        // With minutes remaining the controller blocks ads.
        assertFalse(AdHelper.canShow("splash", true))
        var ad: SplashAd? = null
        var finished = false
        // When ads are blocked, no ad object is created and the finish callback runs at once, with
        // no looper idle needed.
        AdHelper.loadAndShowSplashAd(activity, container, 1920, true, 3000, { ad = it.ad }) { finished = true }
        assertNull(ad)
        assertTrue(finished)

        minutesRemain = false
        AppUtils.saveLoginRespData(LoginRespData().apply {
            // 86,400,000 ms is one day ahead, so the saved VIP expiry is still in the future.
            userInfo = UserInfo().apply { vipExpires = System.currentTimeMillis() + 86_400_000 }
        })
        assertFalse(AdHelper.canShow("splash", true))
        // Cleared so that later tests do not run as a VIP user.
        AppUtils.clearLoginRespData()
    }

    @Test
    fun rewardIsGrantedForAWatchedVideoAndNotForAnAbortedOne() {
        val results = mutableListOf<Boolean>()
        for (watched in listOf(true, false)) {
            // Built directly, not through the helper, so the test can play the ad's own events in
            // order.
            val ad = TencentRewardVideoAd(AdAccount().apply { id = 3 }, activity, LoadingDialog(activity), AdLogger(false))
            ad.callback = BoolRewardCallbackAdapter { results += it }
            // onVideoComplete before onADClose marks the video as watched, and a close alone
            // reports false. The list therefore ends up as true, then false.
            if (watched) ad.onVideoComplete()
            ad.onADClose()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(true, false), results)
    }
}
