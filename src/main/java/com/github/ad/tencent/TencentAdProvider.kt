/*
 * Registered under a router path as the platform provider for this ad SDK. initialize stores the
 * account, weight and logger, then sets SDK global settings and initializes the SDK with the app
 * id. After that it marks the provider ready and starts loading error codes. Every create* factory
 * returns null until then; afterwards each builds its ad wrapper from the shared account and
 * logger. initState therefore orders the calls: initialize must run before any ad can be created.
 */
package com.github.ad.tencent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.fendarel.ad.AdAccount
import com.github.fendarel.ad.AdController
import com.github.fendarel.ad.AdLogger
import com.github.fendarel.ad.BannerAd
import com.github.fendarel.ad.ILoadingDialog
import com.github.fendarel.ad.InstlAd
import com.github.fendarel.ad.NativeAd
import com.github.fendarel.ad.PlatformAdProvider
import com.github.fendarel.ad.RewardVideoAd
import com.github.fendarel.ad.SplashAd
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting

/**
 * 优量汇广告提供者
 */
@Route(path = "/tencentad/provider")
class TencentAdProvider : PlatformAdProvider {

    /**
     * -1 before initialize and 1 after it completes; every factory tests for exactly 1.
     */
    private var initState = -1
    private var weight = 1
    /**
     * Calling account() before initialize throws UninitializedPropertyAccessException, because
     * this is lateinit and has no guard.
     */
    private lateinit var account: AdAccount
    private lateinit var logger: AdLogger

    /**
     * The router hook does nothing; all setup happens in initialize.
     */
    override fun init(context: Context?) { }

    override fun initialize(application: Application, controller: AdController, account: AdAccount, weight: Int, channel: String, logger: AdLogger) {
        this.account = account
        this.weight = weight
        this.logger = logger
        // Maps the controller flag to 1 when personal ads are enabled, otherwise 0.
        GlobalSetting.setPersonalizedState(if (controller.isPersonalAdsEnabled) 1 else 0)
        GDTAdSdk.init(application, account.unionAppId)
        // The match is exact and case-sensitive, so "OPPO", an empty string or any unlisted
        // channel falls through to 999.
        when (channel) {
            "oppo" -> GlobalSetting.setChannel(6)
            "vivo" -> GlobalSetting.setChannel(7)
            "huawei" -> GlobalSetting.setChannel(8)
            "tencent" -> GlobalSetting.setChannel(9)
            "xiaomi" -> GlobalSetting.setChannel(10)
            "baidu" -> GlobalSetting.setChannel(12)
            "meizu" -> GlobalSetting.setChannel(13)
            else -> GlobalSetting.setChannel(999)
        }
        GDTAdSdk.getGDTAdManger()
        // Only reached if the SDK calls above return without throwing; an exception leaves -1 and
        // keeps every factory returning null.
        initState = 1
        // Loading runs in the background, so errors from the first requests may show raw messages.
        ErrorUtil.loadErrorCodes()
        logger.d("优量汇初始化，appid = ${account.unionAppId}")
    }

    /**
     * Reports every ad type as supported, whatever string is passed.
     */
    override fun isAdSupported(type: String): Boolean = true

    override fun getInitState(): Int = initState

    override fun account(): AdAccount = account

    override fun weightValue(): Int = weight

    /**
     * Same guard in each factory: no wrapper is built before initialization.
     */
    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        if (initState != 1) return null
        return TencentBannerAd(account, activity, container, logger)
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        if (initState != 1) return null
        return TencentInstlAd(account, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        if (initState != 1) return null
        return TencentNativeAd(account, activity, width, logger)
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd? {
        if (initState != 1) return null
        return TencentRewardVideoAd(account, activity, loadDialog, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        if (initState != 1) return null
        return TencentSplashAd(account, activity, container, height, logger)
    }
}
