/*
 * Adapts the ByteDance ad SDK to the PlatformAdProvider interface and registers it under a router
 * path. initialize stores the account, weight and logger, builds the SDK config and starts SDK
 * initialization, whose callback records the outcome in initState. Each create method returns null
 * until that callback has reported success, and otherwise builds the matching ByteDance ad with
 * the stored account and logger. ControllerAdapter forwards the SDK's privacy and
 * device-identifier queries to the app's AdController.
 */
package com.github.ad.bytedance

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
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

@Route(path = "/bytedancead/provider")
class ByteDanceAdProvider : PlatformAdProvider {

    private var weight: Int = 1
    private lateinit var account: AdAccount
    private lateinit var logger: AdLogger
    /**
     * Holds -1 before the init callback runs, 0 after the SDK reports failure and 1 after success;
     * only 1 lets the create methods build ads.
     */
    private var initState = -1

    override fun account(): AdAccount = account

    override fun createBannerAd(
        activity: Activity,
        container: ViewGroup,
    ): BannerAd? {
        // initState only reaches 1 inside initialize's callback, after account and logger are
        // assigned, so this check also keeps those lateinit fields from being read too early.
        if (initState != 1) return null
        return ByteDanceBannerAd(account, activity, container, logger)
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        if (initState != 1) return null
        return ByteDanceInstlAd(account, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        if (initState != 1) return null
        return ByteDanceNativeAd(account, activity, width, logger)
    }

    override fun createRewardVideoAd(
        activity: Activity,
        loadDialog: ILoadingDialog,
    ): RewardVideoAd? {
        if (initState != 1) return null
        return ByteDanceRewardVideoAd(account, activity, loadDialog, logger)
    }

    override fun createSplashAd(
        activity: Activity,
        container: ViewGroup,
        height: Int,
    ): SplashAd? {
        if (initState != 1) return null
        return ByteDanceSplashAd(account, activity, container, height, logger)
    }

    @Suppress("DEPRECATION")
    override fun initialize(
        application: Application,
        controller: AdController,
        account: AdAccount,
        weight: Int,
        channel: String,
        logger: AdLogger,
    ) {
        // These are assigned before TTAdSdk.init so that the callbacks' log messages and later ad
        // creation can use them.
        this.account = account
        this.weight = weight
        this.logger = logger

        // Multi-process support and the debug flag come from the controller and the logger rather
        // than from fixed values.
        val config = TTAdConfig.Builder()
            .appId(account.unionAppId)
            .useTextureView(false)
            .appName(account.unionAppName)
            .titleBarTheme(1)
            .allowShowNotify(true)
            .supportMultiProcess(controller.supportMultiProcess())
            .directDownloadNetworkType()
            .debug(logger.enabled)
        config.customController(ControllerAdapter(controller))

        // Until one of these callbacks runs, initState stays -1 and every create call returns
        // null.
        TTAdSdk.init(application, config.build(), object : TTAdSdk.InitCallback {
            override fun fail(code: Int, msg: String?) {
                initState = 0
                logger.e("穿山甲初始化失败：$msg，name = ${account.unionAppName}，appId = ${account.unionAppId}")
            }

            override fun success() {
                initState = 1
                logger.d("穿山甲初始化成功，name = ${account.unionAppName}，appId = ${account.unionAppId}")
            }
        })
    }

    override fun weightValue(): Int = weight

    /**
     * Every ad type is reported as supported, and the Context-based init does nothing, since setup
     * happens only in initialize.
     */
    override fun isAdSupported(type: String) = true
    override fun init(context: Context?) {}
    override fun getInitState(): Int = initState

    class ControllerAdapter(private val controller: AdController) : TTCustomController() {

        override fun alist(): Boolean = controller.canReadAppList()
        override fun getDevImei(): String? = controller.imei
        override fun isCanUseLocation(): Boolean = controller.canReadLocation()
        override fun isCanUsePhoneState(): Boolean = controller.canReadPhoneState()
        override fun isCanUseWriteExternal(): Boolean = controller.canUseStorage()
        override fun getDevOaid(): String? = controller.oaid
        /**
         * No location provider is given to the SDK.
         */
        override fun getTTLocation(): LocationProvider? {
            return null
        }
    }
}
