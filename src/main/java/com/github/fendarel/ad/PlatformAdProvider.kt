package com.github.fendarel.ad

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * One ad platform (SDK), found by its route path and set up with one account.
 * Create methods return null until the platform is ready (init state 1).
 */
interface PlatformAdProvider : IProvider {
    fun initialize(
        application: Application,
        controller: AdController,
        account: AdAccount,
        weight: Int,
        channel: String,
        logger: AdLogger
    )

    fun isAdSupported(type: String): Boolean
    /**
     * 1 means ready; AdProvider only chooses providers in that state.
     */
    fun getInitState(): Int
    fun account(): AdAccount
    /**
     * Weight for the random pick; when all are zero the first ready provider is used.
     */
    fun weightValue(): Int
    fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd?
    fun createInstlAd(activity: Activity): InstlAd?
    fun createNativeAd(activity: Activity, width: Int): NativeAd?
    fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd?
    fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd?
}
