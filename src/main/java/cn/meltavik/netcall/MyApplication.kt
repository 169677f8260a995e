/*
 * Sets up the application process: each process stores the instance for getInstance, and only the
 * main process configures MKMP and reads the saved policy flag. SDK setup (MobSDK, JPush, the OAID
 * lookup) waits until isAgreePolicy is true, and separate flags keep MobSDK and JPush from being
 * initialized twice. agreePolicy persists consent and then runs the initializers in order.
 * bindUserAlias sends one alias-binding request per user id.
 */
package cn.meltavik.netcall

import android.app.Application
import android.text.TextUtils
import app.util.crypto.DebugUtils
import app.util.crypto.Logger
import cn.jpush.android.api.JPushInterface
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.jpush.PushResultDispatcher
import com.bun.miitmdid.core.MdidSdkHelper
import com.github.fendarel.ad.CustomAdController
import com.google.gson.Gson
import com.mob.MobSDK
import com.tencent.mmkv.MMKV
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import galbedex.lib.MKMP
import galbedex.lib.entity.Theme
import galbedex.lib.utils.AppUtils
import galbedex.lib.utils.SysInfoUtil

class MyApplication : Application() {
    /**
     * Read from MMKV only in the main process; elsewhere it stays false, so neither initializer
     * does anything there.
     */
    private var isAgreePolicy: Boolean = false

    /**
     * Set before JPushInterface.init, so a throwing init is not tried again.
     */
    private var isInitJpush: Boolean = false

    /**
     * Set only after MobSDK.init returns, so a throwing init leaves it false and a later call
     * tries again.
     */
    private var isInitMobSdk: Boolean = false

    private var pushReady:Boolean = false

    /**
     * A cached pool: it creates threads on demand and reuses idle ones.
     */
    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Marked true before dispatch, so later calls for the same user id do nothing for the life of
     * the process.
     */
    private val aliasBound = HashMap<String, Boolean>()

    fun isPolicyAgreed(): Boolean {
        return isAgreePolicy
    }

    fun getBackgroundExecutor(): ExecutorService {
        return backgroundExecutor
    }
    /**
     * In the main process with saved consent, agreePolicy has already run this, so the call at the
     * end of onCreate returns at once because of the flag.
     */
    private fun initJPush() {
        if (isAgreePolicy && !isInitJpush) {
            isInitJpush = true
            JPushInterface.setDebugMode(DebugUtils.isDebuggable(this))
            JPushInterface.init(this)
        }
    }

    /**
     * Synchronized on the instance, so concurrent callers cannot both pass the isInitMobSdk check.
     */
    @Synchronized
    fun initMobSdk() {
        if (isInitMobSdk) {
            return
        }
        if (isAgreePolicy) {
            var mobTechApp = AppUtils.getAppConfig()?.mobTechApp
            // A missing config, key or secret switches to the default app; if that is null too, !!
            // throws and the flag stays unset.
            if (TextUtils.isEmpty(mobTechApp?.appKey) || TextUtils.isEmpty(mobTechApp?.appSecret)) {
                mobTechApp = AppUtils.getDefaultMobApp()
            }
            MobSDK.init(
                this,
                mobTechApp!!.appKey,
                mobTechApp.appSecret
            )
            isInitMobSdk = true
        }
    }

    companion object {
        val gson = Gson()
        private var mInstance: MyApplication? = null
        @JvmStatic
        fun getInstance(): MyApplication = mInstance!!
    }

    fun isPushReady(): Boolean = pushReady

    /**
     * Sets the flag first so the initializers pass their gates, and reports consent to MKMP and
     * MobSDK before MobSDK.init; a repeat call persists and reports again, but both initializers
     * return early.
     */
    fun agreePolicy() {
        isAgreePolicy = true
        MMKV.defaultMMKV().encode("policy_shown", true)
        MKMP.getInstance().submitPolicyAgreed()
        MobSDK.submitPolicyGrantResult(true, null)
        initMobSdk()
        initJPush()
        try {
            // The OAID is stored only when it is non-empty, and anything the lookup throws is
            // caught so agreement still completes.
            MdidSdkHelper.InitSdk(this, true) { supported, idSupplier ->
                if (idSupplier.getOAID()?.isNotEmpty() == true) {
                    Logger.d("MyApplication", "OAID = " + idSupplier.getOAID())
                    SysInfoUtil.setOaid(this, idSupplier.getOAID())
                }
            }
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Changes only the in-memory flag; nothing is saved to MMKV and no SDK is initialized.
     */
    fun setPolicyAgreed(agreed: Boolean) {
        isAgreePolicy = agreed
    }

    fun bindUserAlias() {
        val userId = AppUtils.getLoginRespData()?.userInfo?.id
        if (userId != null && aliasBound[userId] != true) {
            aliasBound[userId] = true
            val request = PushResultDispatcher.PushRequest()
            request.type = 2
            // The shared sequence is incremented before dispatch, so this request gets a new
            // number.
            PushResultDispatcher.sequence++
            request.userId = userId
            request.retry = true
            PushResultDispatcher.getInstance()
                .dispatch(applicationContext, PushResultDispatcher.sequence, request)
        }
    }

    fun setPushReady(ready:Boolean) {
        this.pushReady = ready
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so getInstance works for the rest of startup.
        mInstance = this@MyApplication
        val processName = AppUtils.getCurProcessName(this)
        // onCreate runs once in every process, so setup is limited to the process named after the
        // package.
        if (packageName == processName) {
            MKMP.getInstance().initialize(this)
            MKMP.getInstance().locationOption.isAutoStopWhenSuccess = true
            MKMP.getInstance().api().setBaseUrl(System.getProperty("netcall.baseUrl", "https://app1.example/web"))
            MKMP.getInstance().setTheme(Theme().apply {
                setLightMode(true)
            })
            MKMP.getInstance().setCustomAdController(AdController())
            // decodeBool returns false when the key has never been written, so a fresh install
            // starts without consent.
            isAgreePolicy = MMKV.defaultMMKV().decodeBool("policy_shown")
            if (isAgreePolicy) {
                agreePolicy()
            }
        }
        initJPush()
    }

    class AdController : CustomAdController {
        override fun canAdShow(): Boolean {
            // Ads may show only when CallUtils reports no remaining duration.
            return !CallUtils.hasRemainingDuration()
        }
    }
}
