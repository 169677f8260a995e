/*
 * Drives AdProvider and three of the platform ad classes under Robolectric, with a real activity
 * and a paused main looper, and checks what the app's callbacks get when no ad fills. Each test
 * builds a provider from JSON that Gson parses into AdConfig, calls one loadAndShow method, then
 * runs the looper with idle() or idleFor so queued results arrive before the asserts. The
 * listener, Controller and events list are per-test state: JUnit makes a new instance for each
 * test, so only the loops inside a test need to clear events. The last three tests replace each
 * ad's SDK loader by reflection and feed it a fill by hand.
 */
package com.github.fendarel.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.github.ad.bytedance.ByteDanceInstlAd
import com.github.ad.bytedance.ByteDanceNativeAd
import com.github.ad.bytedance.ByteDanceSplashAd
import com.github.ad.tencent.TencentBannerAd
import com.github.ad.tencent.TencentSplashAd
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import galbedex.lib.helper.BoolRewardCallbackAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ads as the app asks for them, served by the platform providers on the SDK stand-ins (which never fill). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start and resume, so every ad in a test gets a
     * visible host.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set as the content view so views added to it belong to the activity's window; the banner
     * test reads its child count before and after destroy.
     */
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * Its show flag is what canAdShow returns; only noAdsWhenTheControllerSaysSoEvenForced sets it
     * to false.
     */
    private val controller = Controller()
    /**
     * Records listener calls in order, so a test can assert both which callbacks came and that no
     * others did, e.g. exactly listOf("fail").
     */
    private val events = mutableListOf<String>()
    private val listener = object : AdStateListener {
        override fun onShow() { events += "show" }
        override fun onClicked() { events += "click" }
        override fun onDismiss() { events += "dismiss" }
        override fun onLoadFail() { events += "fail" }
    }

    init {
        // MMKV must be initialised before any instance is opened; doing it in init puts it ahead
        // of each provider and each test body.
        MMKV.initialize(app)
    }

    /** The ad config as the app info delivers it: one account per platform given. */
    private fun provider(vararg platforms: String, intervals: String = "{}"): AdProvider {
        // Account ids start at 1 and code ids carry the index, so provider("tencent") yields
        // account 1 with splash code s0; the interval test sets ShowHistory for account 1 on this
        // basis.
        val accounts = platforms.mapIndexed { i, p ->
            """{"id":${i + 1},"platform":"$p","unionAppId":"5$i","unionAppName":"NetCall","splashCodeIds":["s$i"],
               "bannerCodeIds":["b$i"],"instlCodeIds":["i$i"],"nativeCodeIds":["n$i"],"rewardVideoCodeIds":["r$i"]}"""
        }
        // canShow is set to true here, and intervals is spliced in raw, so the caller must pass
        // valid JSON such as {"inst":60}.
        val json = """{"canShow":true,"accounts":[${accounts.joinToString()}],"intervals":$intervals}"""
        // The looper runs once after construction, so any work the provider queued on the main
        // thread while being set up is done before a test calls it.
        return AdProvider(app, controller, Gson().fromJson(json, AdConfig::class.java), "xiaomi", false).also { idle() }
    }

    /**
     * idle() runs only tasks already due and does not move the looper clock, so delayed work needs
     * idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun splashOfTheConfiguredPlatformIsSkippedOnNoFillAndTheFlowGoesOn() {
        // Each pair maps a platform string to the splash class the provider is expected to build
        // for it.
        for ((platform, type) in listOf("tencent" to TencentSplashAd::class.java, "bytedance" to ByteDanceSplashAd::class.java)) {
            var ad: SplashAd? = null
            var finished = 0
            provider(platform).loadAndShowSplashAd(activity, container, 1920, false, 3000, { ad = it.ad }) { finished++ }
            // The ad callback has fired before any looper run, so the provider hands the ad over
            // synchronously.
            assertTrue(type.isInstance(ad))
            // finished is 0 before idle and exactly 1 after, so the no-fill ends the flow once,
            // and only through a queued task.
            assertEquals(0, finished)
            idle()
            assertEquals(1, finished)
        }
    }

    @Test
    fun platformWithoutCodeIdsForATypeIsNotChosen() {
        // Tencent has only banner codes and bytedance only splash codes, and canShow and intervals
        // are left out; the splash must go to the only account with a splash code even though
        // tencent is listed first.
        val config = Gson().fromJson(
            """{"accounts":[{"id":1,"platform":"tencent","bannerCodeIds":["b"]},
               {"id":2,"platform":"bytedance","splashCodeIds":["s"]}]}""", AdConfig::class.java
        )
        // Unlike provider(), the channel string here is empty.
        val provider = AdProvider(app, controller, config, "", false)
        idle()
        var ad: SplashAd? = null
        provider.loadAndShowSplashAd(activity, container, 1920, false, 3000, { ad = it.ad }) {}
        assertTrue(ad is ByteDanceSplashAd)
        // Neither account lists native codes, so the lookup for native is false.
        assertFalse(provider.isCodeIdExists("native"))
    }

    @Test
    fun interstitialReportsLoadFailToTheCaller() {
        for (platform in listOf("tencent", "bytedance")) {
            events.clear()
            var ad: InstlAd? = null
            provider(platform).loadAndShowInstlAd(activity, true, true, false, 2000, { ad = it.ad }, listener)
            idle()
            // An ad object is handed over even though nothing fills, and the failure reaches the
            // listener as a single fail.
            assertTrue(ad != null)
            assertEquals(listOf("fail"), events)
        }
    }

    @Test
    fun bannerTakesTheContainerAndReportsLoadFail() {
        for (platform in listOf("tencent", "bytedance")) {
            events.clear()
            var ad: BannerAd? = null
            provider(platform).loadAndShowBannerAd(activity, container, false, 2000, { ad = it.ad }, listener)
            // Only the tencent banner is checked for having joined the container before loading
            // ends; for bytedance the test makes no claim at that point.
            if (ad is TencentBannerAd) assertEquals(1, container.childCount)
            idle()
            assertEquals(listOf("fail"), events)
            // destroy must empty the container for both platforms, whether or not the view was
            // added before the fail.
            ad!!.destroy()
            assertEquals(0, container.childCount)
        }
    }

    @Test
    fun nativeReportsFailToItsListener() {
        for (platform in listOf("tencent", "bytedance")) {
            var failed = 0
            val nativeListener = object : NativeAd.Listener {
                override fun onLoad(ads: List<NativeAd.Ad>) {}
                override fun onCached(view: View) {}
                override fun onShow(view: View) {}
                override fun onClicked(view: View) {}
                override fun onClosed(view: View) {}
                override fun onFail() { failed++ }
            }
            // No other callback is counted; the test needs exactly one onFail per platform.
            provider(platform).loadAndShowNativeAd(activity, 1080, false, 3, 2000, {}, nativeListener)
            idle()
            assertEquals(1, failed)
        }
    }

    @Test
    fun rewardVideoShowsTheLoadingDialogThenAnswersNoReward() {
        for (platform in listOf("tencent", "bytedance")) {
            val dialog = Dialog()
            val results = mutableListOf<Boolean>()
            // The loading dialog is shown synchronously, before any looper run.
            provider(platform).loadAndShowRewardVideoAd(activity, dialog, true, false, 10000, BoolRewardCallbackAdapter { results += it })
            assertTrue(dialog.showing)
            idle()
            // 11 s of looper time is advanced so delayed tasks run; by then the dialog must be
            // dismissed and the callback must have got a single false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            assertFalse(dialog.showing)
            assertEquals(listOf(false), results)
        }
    }

    @Test
    fun typeWaitsItsIntervalAfterADisplayUnlessForced() {
        val provider = provider("tencent", intervals = """{"inst":60}""")
        // Marks an inst display for account 1 now, so only inst is inside its interval; banner has
        // no interval set and stays allowed.
        ShowHistory.setDisplayTime(1, "inst", System.currentTimeMillis())
        assertFalse(provider.canShow("inst", false))
        assertTrue(provider.canShow("inst", true))
        assertTrue(provider.canShow("banner", false))
        var ad: InstlAd? = null
        // With canShow false the ad callback is not called, and fail reaches the listener straight
        // away, before any looper run.
        provider.loadAndShowInstlAd(activity, false, true, false, 2000, { ad = it.ad }, listener)
        assertNull(ad)
        assertEquals(listOf("fail"), events)

        // A display 61_000 ms ago is past an interval of 60 read as seconds, so the unforced check
        // passes again.
        ShowHistory.setDisplayTime(1, "inst", System.currentTimeMillis() - 61_000)
        assertTrue(provider.canShow("inst", false))
    }

    @Test
    fun noAdsWhenTheControllerSaysSoEvenForced() {
        val provider = provider("tencent")
        // canShow turns false even when forced, so the controller's answer overrides forcing.
        controller.show = false
        assertFalse(provider.canShow("splash", true))
        var ad: SplashAd? = null
        var finished = false
        // The completion callback runs synchronously with no ad, so the app's flow goes on without
        // a splash.
        provider.loadAndShowSplashAd(activity, container, 1920, true, 3000, { ad = it.ad }) { finished = true }
        assertNull(ad)
        assertTrue(finished)
    }

    @Test
    fun byteDanceInterstitialWithAnEmptyFillReportsLoadFail() {
        // Built directly with one account and one code id; the listener is set before the load so
        // the fail can reach events.
        val ad = ByteDanceInstlAd(AdAccount().apply { id = 1; instlCodeIds = listOf("i0") }, activity, AdLogger(false))
        ad.adStateListener = listener
        // The loader answers the interaction load at once with an empty list, a fill that holds no
        // ads.
        loader(ad, object : Loader() {
            override fun loadInteractionExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
                listener.onNativeExpressAdLoad(mutableListOf())
        })
        ad.doShow(true)
        // 11 s of looper time is advanced so any delayed step on the failure path runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf("fail"), events)
    }

    @Test
    fun byteDanceSplashEndsWhenItsTimeIsOverNotOnAResumeAfterAPause() {
        val splash = SplashView()
        val results = mutableListOf<Boolean>()
        // Built directly with the container, so the resume, pause and stop calls below come from
        // the test rather than from a lifecycle.
        val ad = ByteDanceSplashAd(AdAccount().apply { id = 1; splashCodeIds = listOf("s0") }, activity, container, 1920, AdLogger(false))
        loader(ad, object : Loader() {
            override fun loadSplashAd(slot: AdSlot, listener: TTAdNative.SplashAdListener, timeout: Int) =
                listener.onSplashAdLoad(splash)
        })
        // A resume before show puts the ad in the state of an activity that is in front.
        ad.onActivityResume()
        ad.show { results += it }
        // Fires the SDK's show callback by hand through the listener the ad registered.
        splash.listener!!.onAdShow(splash.splashView, 0)
        // A system dialog pauses and resumes the activity without stopping it
        ad.onActivityPause()
        ad.onActivityResume()
        assertEquals(emptyList<Boolean>(), results)
        // The time runs out while the activity is stopped: the end waits for the next resume
        ad.onActivityStop()
        splash.listener!!.onAdTimeOver()
        assertEquals(emptyList<Boolean>(), results)
        ad.onActivityResume()
        // Exactly one true arrives, on the first resume after the stop.
        assertEquals(listOf(true), results)
    }

    @Test
    fun byteDanceNativeDislikeClosesTheAdItWasChosenOn() {
        // Two ads with distinct views, so the closed view shows which one was disliked.
        val loaded = listOf(ExpressAd(), ExpressAd())
        val closed = mutableListOf<View>()
        val ad = ByteDanceNativeAd(AdAccount().apply { id = 1; nativeCodeIds = listOf("n0") }, activity, 1080, AdLogger(false))
        ad.listener = object : NativeAd.Listener {
            override fun onLoad(ads: List<NativeAd.Ad>) {}
            override fun onCached(view: View) {}
            override fun onShow(view: View) {}
            override fun onClicked(view: View) {}
            override fun onClosed(view: View) { closed += view }
            override fun onFail() {}
        }
        loader(ad, object : Loader() {
            override fun loadNativeExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
                listener.onNativeExpressAdLoad(loaded.toMutableList<TTNativeExpressAd>())
        })
        // Loading must register the second ad's dislike callback, since the next line dereferences
        // it.
        ad.load(2)
        // The user picks the first dislike reason on the second ad
        loaded[1].dislike!!.onSelected(0, "不感兴趣", false)
        // Only the second ad's view is closed; closing the first or both would change the list.
        assertEquals(listOf(loaded[1].expressAdView), closed)
    }

    /** Puts an SDK loader that fills in place of the stand-in's, which never does. */
    private fun loader(ad: Any, native: TTAdNative) =
        ad.javaClass.getDeclaredField("adNative").apply { isAccessible = true }.set(ad, native)

    /**
     * Every load method is a no-op, so no listener is called; tests override just the one load
     * they need to answer.
     */
    private open class Loader : TTAdNative {
        override fun loadSplashAd(slot: AdSlot, listener: TTAdNative.SplashAdListener, timeout: Int) {}
        override fun loadBannerExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {}
        override fun loadNativeExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {}
        override fun loadInteractionExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {}
        override fun loadFullScreenVideoAd(slot: AdSlot, listener: TTAdNative.FullScreenVideoAdListener) {}
        override fun loadRewardVideoAd(slot: AdSlot, listener: TTAdNative.RewardVideoAdListener) {}
    }

    /**
     * Keeps the interaction listener the ad sets, so the test can call onAdShow and onAdTimeOver
     * itself.
     */
    private inner class SplashView : TTSplashAd {
        private val view = View(activity)
        var listener: TTSplashAd.AdInteractionListener? = null
        override fun getInteractionType() = 0
        override fun getSplashView() = view
        override fun setSplashInteractionListener(listener: TTSplashAd.AdInteractionListener) { this.listener = listener }
    }

    /**
     * Keeps the dislike callback and owns one view per instance; every other call does nothing.
     */
    private inner class ExpressAd : TTNativeExpressAd {
        private val view = View(activity)
        var dislike: TTAdDislike.DislikeInteractionCallback? = null
        override fun setSlideIntervalTime(interval: Int) {}
        override fun setExpressInteractionListener(listener: TTNativeExpressAd.AdInteractionListener) {}
        override fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) { dislike = callback }
        override fun render() {}
        override fun destroy() {}
        override fun getExpressAdView() = view
        override fun showInteractionExpressAd(activity: Activity) {}
    }

    /**
     * Tracks only whether the loading dialog is currently shown.
     */
    private class Dialog : ILoadingDialog {
        var showing = false
        override fun show() { showing = true }
        override fun dismiss() { showing = false }
    }

    /**
     * Device ids are empty and every permission check is false; only canAdShow can be switched.
     */
    private class Controller : AdController {
        var show = true
        override fun canAdShow() = show
        override fun getOaid() = ""
        override fun getImei() = ""
        override fun getMacAddress() = ""
        override fun supportMultiProcess() = false
        override fun canReadLocation() = false
        override fun canReadAppList() = false
        override fun canReadPhoneState() = false
        override fun canUseStorage() = false
        override fun canReadMacAddress() = false
        override fun isProgrammaticAdsEnabled() = true
        override fun isPersonalAdsEnabled() = true
    }
}
