/*
 * Serves as the library's entry point. initialize stores the Application, sets up storage, context
 * and debug logging, registers lifecycle callbacks and requests app info. The app-info answer and
 * submitPolicyAgreed together decide when the AdProvider is built, and both start IP-based city
 * lookups. Lifecycle callbacks keep an activity count and a foreground flag and post string events
 * on EventBus. Device identifiers and the can-read checks take answers from an optional
 * CustomAdController first, then fall back to cached system lookups. initialize must run before
 * anything that reads the lateinit application.
 */
package galbedex.lib.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle

import app.util.crypto.DebugUtils
import app.util.crypto.Logger
import app.util.crypto.NetworkUtil

import com.github.commons.base.AppContextHolder
import com.github.fendarel.ad.AdController
import com.github.fendarel.ad.AdProvider
import com.github.fendarel.ad.CustomAdController
import com.tencent.mmkv.MMKV

import lib.android.app.module.core.ModuleLauncher

import galbedex.lib.MKMP
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.InitOption
import galbedex.lib.entity.LocationOption
import galbedex.lib.entity.Theme
import galbedex.lib.net.Api
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.impl.ApiImpl
import galbedex.lib.utils.AppUtils
import galbedex.lib.utils.IPGeoUtil
import galbedex.lib.utils.PermissionUtil
import galbedex.lib.utils.SysInfoUtil

import org.greenrobot.eventbus.EventBus

/**
 * One instance acts as the MKMP API, the lifecycle listener and the AdController that is passed
 * into AdProvider.
 */
class MKMPImpl : MKMP, Application.ActivityLifecycleCallbacks, AdController {

    private lateinit var application: Application
    /**
     * Starts false and is only ever set to true, by submitPolicyAgreed; it gates the MAC lookup
     * and creation of the ad provider.
     */
    private var policyAgreed: Boolean = false
    /**
     * When set, its non-null or non-empty answers replace the local lookups in the identifier and
     * can-read methods.
     */
    private var customAdController: CustomAdController? = null

    override val locationOption = LocationOption()

    private val api: Api = ApiImpl()

    override fun api(): Api = api

    /**
     * 初始化核心函数
     */
    override fun initialize(application: Application) {
        initialize(application, InitOption())
    }

    override fun initialize(application: Application, option: InitOption) {
        // Must be assigned first, because every method that uses application throws if initialize
        // has not run.
        this.application=application
        if(option.autoInitMMKV){
            MMKV.initialize(application)
        }
        AppContextHolder.init(application)
        ModuleLauncher.init(application)
        if (DebugUtils.isDebuggable(application)) {
            Logger.setLogLevel(62)
            ModuleLauncher.enableLogging()
            ModuleLauncher.enableDebug()
        }
        application.registerActivityLifecycleCallbacks(this)

        //更新OAID
        SysInfoUtil.getOaid(application)
        //获取应用信息
        loadAppInfo(application)

    }

    /**
     * A non-empty OAID from the custom controller wins and is never cached; otherwise the system
     * lookup runs once, and a null result is stored as "" so the lookup is not repeated.
     */
    override fun getOaid(): String? {
        if (!customAdController?.oaid.isNullOrEmpty()) {
            return customAdController!!.oaid
        }
        if(oaid==null) {
            oaid = SysInfoUtil.getOaid(application) ?: ""
        }
        Logger.d("MKMP", "OAID = " + oaid)
        return oaid
    }

    private fun loadAppInfo(application: Application) {
        // The callback may receive a null info when the request fails; then no provider is built
        // and no city lookup starts.
        api.getAppInfo(object : RespDataCallback<AppInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, info: AppInfo?) {
                // The provider is built at most once, and only after the policy is agreed; if the
                // answer arrives first, submitPolicyAgreed builds it later from AppUtils.getAppInfo().
                if (isPolicyGranted() && info?.ad != null && adProvider == null) {
                    adProvider = AdProvider(
                        application,
                        this@MKMPImpl,
                        info.ad!!,
                        AppUtils.channel,
                        DebugUtils.isDebuggable(application)
                    )
                }

                //定位获取城市名
                if (info != null) {
                    // This call and the one in submitPolicyAgreed can both run for the same info,
                    // so city lookups may be started twice.
                    locateByIp(info)
                }
            }
        })
    }

    /**
     * 仅在尚未获取到城市名时保存
     */
    private fun updateIpCity(city: String?) {
        // Keeps the first usable city among the racing lookups; an empty string is stored but a
        // later non-null city still replaces it, for example "" then "Xi'an" ends as "Xi'an".
        if (AppUtils.currentIpCity.isNullOrEmpty() && city != null) {
            AppUtils.currentIpCity = city
        }
    }

    /**
     * null means not looked up yet, "" means looked up with no usable address; the same rule holds
     * for imeiCache and oaid.
     */
    private var macAddressCache: String? = null

    /**
     * 应用在前台时为true
     */
    private var onForeground: Boolean = true

    /**
     * app开启几个activity
     */
    private var activityCount: Int = 0

    private var lastActivityOnStopTime: Long = 0

    /**
     * 是否可以展示广告
     */
    override fun canAdShow(): Boolean {
        val ad = AppUtils.getAppInfo()?.ad
        // A missing controller answer counts as allowed, and a missing app config passes the
        // showAd check. A missing app info or ad fails, because canShow must be exactly true; VIP
        // users never see ads.
        return customAdController?.canAdShow().let { it == null || it } && !AppUtils.isVip && AppUtils.getAppConfig()?.showAd != false && ad?.canShow == true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // Counts only activities in the main process, found by comparing the current process name
        // with the package name.
        if (application.packageName == AppUtils.getCurProcessName(activity)) {
            // Fires only after a return from background (onForeground false) more than 120000 ms
            // (30000 * 4 = 2 minutes) after the last stop; the stamp is refreshed below on every
            // start, so a quick return shows no splash ad.
            if (canAdShow() && !onForeground && System.currentTimeMillis() - lastActivityOnStopTime > 30000L * 4) {
                EventBus.getDefault().post("galbedex.lib.ACTION_ON_SHOW_SPLASH_AD")
            }
            lastActivityOnStopTime = System.currentTimeMillis()
            // Every counted start increments the count; only the step from 0 to 1 marks a return
            // to foreground.
            ++activityCount
            if (activityCount == 1) {
                onForeground = true
                EventBus.getDefault().post("galbedex.lib.ACTION_ON_APP_ENTER_FOREGROUND")
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Decrements on every stop with no process check. Reaching zero or below marks background
        // and stamps the time that the splash check reads.
        --activityCount
        if (activityCount <= 0) {
            onForeground = false
            EventBus.getDefault().post("galbedex.lib.ACTION_ON_APP_BACK_TO_BACKGROUND")
            lastActivityOnStopTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private var theme = Theme()

    override fun getTheme(): Theme = theme

    override fun setTheme(theme: Theme) {
        this.theme = theme
    }

    /**
     * Returns onForeground directly, which is true while at least one activity of the main process
     * is started.
     */
    override fun isOnForeground() = onForeground

    /**
     * 用户是否已同意隐私政策
     */
    override val isPolicyAgreed: Boolean
        get() = policyAgreed
    /**
     * Assigned only when both the app info and policy agreement are present, from whichever of the
     * two paths completes last.
     */
    override var adProvider: AdProvider? = null
        private set

    /**
     * 获取设备的 mac 地址。
     */
    override fun getMacAddress(): String? {
        // Returns null before agreement without touching the cache, so the first lookup happens
        // after consent.
        if (!policyAgreed) {
            return null
        }
        if (!customAdController?.macAddress.isNullOrEmpty()) {
            return customAdController!!.macAddress
        }
        if (macAddressCache == null) {
            macAddressCache = NetworkUtil.getMacAddress(application) ?: ""
            // These two fixed values are replaced with "", so callers see the same result as when
            // no address is found.
            if (macAddressCache == "02:00:00:00:00:00"
                || macAddressCache == "00:00:00:00:00:00"
            ) {
                macAddressCache = ""
            }
        }
        return macAddressCache
    }

    override fun supportMultiProcess(): Boolean {
        // Each can and support method repeats this pattern: a non-null controller answer is
        // returned by calling the controller method a second time; otherwise a local default
        // applies.
        if (customAdController?.supportMultiProcess() != null) {
            return customAdController!!.supportMultiProcess()!!
        }
        return false
    }

    override fun canReadLocation(): Boolean {
        if (customAdController?.canReadLocation() != null) {
            return customAdController!!.canReadLocation()!!
        }
        return PermissionUtil.hasLocationPermission(application)
    }

    override fun canReadAppList(): Boolean {
        if (customAdController?.canReadAppList() != null) {
            return customAdController!!.canReadAppList()!!
        }
        return true
    }

    override fun canReadPhoneState(): Boolean {
        if (customAdController?.canReadPhoneState() != null) {
            return customAdController!!.canReadPhoneState()!!
        }
        // True only with the permission, below Android Q, and when getImei is empty. For example,
        // on API 28 with the permission, a null system lookup caches "" and this returns true.
        return PermissionUtil.hasReadPhoneStatePermission(application)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && getImei().isNullOrEmpty()
    }

    override fun canUseStorage(): Boolean {
        if (customAdController?.canUseStorage() != null) {
            return customAdController!!.canUseStorage()!!
        }
        return PermissionUtil.hasStoragePermission(application)
    }

    override fun canReadMacAddress(): Boolean {
        if (customAdController?.canReadMacAddress() != null) {
            return customAdController!!.canReadMacAddress()!!
        }
        // Before policy agreement, getMacAddress returns null, so on devices below R this returns
        // true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && getMacAddress().isNullOrEmpty()
    }

    override fun isProgrammaticAdsEnabled(): Boolean {
        if (customAdController?.isProgrammaticAdsEnabled() != null) {
            return customAdController!!.isProgrammaticAdsEnabled()!!
        }
        return true
    }

    override fun isPersonalAdsEnabled(): Boolean {
        if (customAdController?.isPersonalAdsEnabled() != null) {
            return customAdController!!.isPersonalAdsEnabled()!!
        }
        return true
    }

    override fun setCustomAdController(controller: CustomAdController) {
        this.customAdController=controller
    }

    override fun context(): Context = application

    private var imeiCache: String? = null
    /**
     * 获取设备的IMEI
     */
    override fun getImei(): String? {
        // The permission is checked on every call and before the controller's value, so losing the
        // permission hides even a cached IMEI.
        if (!PermissionUtil.hasReadPhoneStatePermission(application)) {
            return null
        }
        if (!customAdController?.imei.isNullOrEmpty()) {
            return customAdController!!.imei
        }
        if (imeiCache == null) {
            imeiCache = SysInfoUtil.getImei(application) ?: ""
        }
        return imeiCache
    }
    private var oaid: String? = null

    override fun locateByIp(info: AppInfo?) {
        //定位获取城市名
        IPGeoUtil.getClientGeo { ip: String?, city: String? ->
            updateIpCity(city)
        }
        info?.let {
            info.ip?.let { ip ->
                IPGeoUtil.getGeo126Net(ip) { city: String? ->
                    updateIpCity(city)
                }
                info.douyacunIpGeoToken?.let { token ->
                    IPGeoUtil.getGeoDouyacun(
                        token,
                        ip
                    ) { city: String? ->
                        updateIpCity(city)
                    }
                }
            }
        }
    }

    /**
     * Returns the same flag as isPolicyAgreed; the app-info callback uses it to decide whether to
     * build the provider.
     */
    fun isPolicyGranted() = policyAgreed
    override fun submitPolicyAgreed() {
        // The flag is set before building, so an app-info answer that arrives later sees consent
        // and builds the provider itself.
        policyAgreed = true
        // AppUtils.getAppInfo is null until app info has loaded; in that case the loadAppInfo
        // callback builds the provider and starts the city lookup instead.
        AppUtils.getAppInfo()?.let {
            if (it.ad != null && adProvider == null) {
                adProvider = AdProvider(
                    application,
                    this,
                    it.ad!!,
                    AppUtils.channel,
                    DebugUtils.isDebuggable(application)
                )
            }
            //定位获取城市名
            locateByIp(it)
        }
    }
}
