/*
 * Builds the platform providers once, at construction, then serves each request by filtering them
 * and drawing one at random by weight. Display times come from ShowHistory, keyed by account id
 * and ad type, the same store ActivityAd.saveDisplayTime writes. The loadAndShow methods pick a
 * provider and create the ad, end at once if either step gives null, and otherwise configure the
 * ad before starting it; all but the reward video first pass it to the caller in an AdBean.
 */
package com.github.fendarel.ad

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import kotlin.random.Random
import lib.android.app.module.core.ModuleLauncher

/**
 * Entry to the ad platforms, built from the app's ad config once the policy is agreed.
 * Each account of the config is served by its platform's provider; an ad of a type comes from a
 * ready provider with a code id for it, picked by weight, once the type's display interval has passed.
 */
class AdProvider(
    application: Application,
    private val controller: AdController,
    private val config: AdConfig,
    channel: String,
    debug: Boolean
) {
    private val logger = AdLogger(debug)
    /**
     * An account whose route yields nothing that is a PlatformAdProvider is dropped; the rest are
     * initialized before the list is stored.
     */
    private val providers = config.accounts.orEmpty().mapNotNull { account ->
        val provider = ModuleLauncher.navigation("/${account.platform}ad/provider") as? PlatformAdProvider
        provider?.initialize(application, controller, account, account.weight, channel, logger)
        provider
    }

    /**
     * Looks at the configured accounts, not at the providers, so it can be true for an account
     * whose platform route gave no provider.
     */
    fun isCodeIdExists(type: String): Boolean = config.accounts.orEmpty().any { it.hasCodeId(type) }

    /** Whether an ad of the type may show now; force skips the display interval, not the ad switch. */
    fun canShow(type: String, force: Boolean): Boolean = controller.canAdShow() && candidates(type, force).isNotEmpty()

    /**
     * A provider qualifies when its init state is 1, it supports the type, its account has a code
     * id and the interval has passed; a banner interval of 30 needs 30000 ms since the last
     * display, so 20 s later it is skipped unless force is set. A null account id throws here.
     */
    private fun candidates(type: String, force: Boolean) = providers.filter {
        val account = it.account()
        it.getInitState() == 1 && it.isAdSupported(type) && account.hasCodeId(type) &&
            (force || System.currentTimeMillis() - ShowHistory.getDisplayTime(account.id!!, type) >= config.getInterval(type) * 1000L)
    }

    private fun choose(type: String, force: Boolean): PlatformAdProvider? {
        if (!controller.canAdShow()) return null
        val list = candidates(type, force)
        // Weighted draw: with weights 3 and 1 the total is 4 and r is 0 to 3; r of 0, 1 or 2 drops
        // below zero at the first provider and r of 3 at the second, so odds are 3 in 4 and 1 in
        // 4. A total of zero or less, an empty list included, gives the first candidate or null.
        val total = list.sumOf { it.weightValue() }
        if (total <= 0) return list.firstOrNull()
        var r = Random.nextInt(total)
        return list.first { r -= it.weightValue(); r < 0 }
    }

    fun loadAndShowBannerAd(
        activity: Activity,
        container: ViewGroup,
        force: Boolean,
        loadTimeout: Int,
        onAdLoad: (AdBean<BannerAd>) -> Unit,
        listener: AdStateListener?
    ) {
        val ad = choose("banner", force)?.createBannerAd(activity, container)
        if (ad == null) {
            listener?.onLoadFail()
            return
        }
        // Timeout and listener are set before the caller gets the ad and before loading starts, so
        // a failure during load reaches the listener.
        ad.loadTimeout = loadTimeout
        ad.adStateListener = listener
        onAdLoad(AdBean(ad))
        ad.load()
    }

    fun loadAndShowInstlAd(
        activity: Activity,
        fullScreen: Boolean,
        vertical: Boolean,
        force: Boolean,
        loadTimeout: Int,
        onAdLoad: (AdBean<InstlAd>) -> Unit,
        listener: AdStateListener?
    ) {
        val ad = choose("inst", force)?.createInstlAd(activity)
        if (ad == null) {
            listener?.onLoadFail()
            return
        }
        ad.fullScreen = fullScreen
        ad.loadTimeout = loadTimeout
        ad.adStateListener = listener
        onAdLoad(AdBean(ad))
        ad.doShow(vertical)
    }

    fun loadAndShowNativeAd(
        activity: Activity,
        width: Int,
        force: Boolean,
        count: Int,
        loadTimeout: Int,
        onAdLoad: (AdBean<NativeAd>) -> Unit,
        listener: NativeAd.Listener?
    ) {
        val ad = choose("native", force)?.createNativeAd(activity, width)
        if (ad == null) {
            listener?.onFail()
            return
        }
        ad.loadTimeout = loadTimeout
        ad.listener = listener
        onAdLoad(AdBean(ad))
        ad.load(count)
    }

    fun loadAndShowRewardVideoAd(
        activity: Activity,
        loadingDialog: ILoadingDialog,
        vertical: Boolean,
        force: Boolean,
        loadTimeout: Int,
        callback: RewardVideoAd.Callback
    ) {
        val ad = choose("reward_video", force)?.createRewardVideoAd(activity, loadingDialog)
        if (ad == null) {
            // No ad exists on this path, so the callback gets null instead of an ad.
            callback.onLoadFail(null)
            return
        }
        ad.loadTimeout = loadTimeout
        ad.callback = callback
        ad.loadAndShow(vertical)
    }

    /**
     * onFinish runs once the splash is over: shown and closed, failed, or not loaded within the timeout.
     */
    fun loadAndShowSplashAd(
        activity: Activity,
        container: ViewGroup,
        height: Int,
        force: Boolean,
        timeout: Int,
        onAdLoad: (AdBean<SplashAd>) -> Unit,
        onFinish: () -> Unit
    ) {
        val ad = choose("splash", force)?.createSplashAd(activity, container, height)
        if (ad == null) {
            onFinish()
            return
        }
        val handler = Handler(Looper.getMainLooper())
        val timeoutRunnable = Runnable { ad.handleCallback(false) }
        ad.adStateListener = object : AdStateListener {
            override fun onLoad() = handler.removeCallbacks(timeoutRunnable)
            override fun onShow() {}
            override fun onClicked() {}
            override fun onDismiss() {}
            override fun onLoadFail() {}
        }
        onAdLoad(AdBean(ad))
        // The timeout is posted before show starts loading; onLoad cancels it, so it bounds only
        // the loading, and the finish block cancels it too so it cannot fire after onFinish has
        // run.
        handler.postDelayed(timeoutRunnable, timeout.toLong())
        ad.show {
            handler.removeCallbacks(timeoutRunnable)
            onFinish()
        }
    }
}
