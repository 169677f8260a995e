/*
 * Runs the splash screen that decides where the app goes on launch. On first run a policy dialog
 * appears once the app info request answers. After that, or at once if the policy was already
 * agreed, checkPermissions either requests permissions or goes straight to showAdAndAutoLogin.
 * That method fetches app info, then starts the splash ad and auto login side by side. The ad path
 * sets adFinished and the login path sets loginChecked and readyToProceed. checkUpgradeAndProceed
 * acts only when all three are true, and the navigated flag makes it act once. It then shows an
 * upgrade prompt or opens the login or main screen.
 */
package cn.meltavik.netcall.ui.splash

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.installer.ActivityPermissionRequester
import app.util.crypto.DisplayUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import com.github.fendarel.ad.SplashAd
import com.github.pelrivio.login.LoginManager
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.AppInfo
import galbedex.lib.helper.AdHelper
import galbedex.lib.helper.UpgradeHelper
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.utils.AppUtils
import xyz.talvenor.netcall.R
import cn.meltavik.netcall.databinding.SplashActivityBinding

/**
 * 应用用途描述：引导页
 */
class SplashActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {

    /**
     * Lazy, so the loading dialog is only built on the first-run policy path that shows it.
     */
    private val loadDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    /**
     * Bound to the main looper so the delayed proceed runs on the UI thread. onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var splashAd: SplashAd? = null
    private var adFinished = false
    private var loginChecked = false
    private var needLogin = false
    /**
     * Stays null when no cached upgrade info exists in onCreate, and then no upgrade prompt is
     * ever shown.
     */
    private var upgradeHelper: UpgradeHelper? = null
    private var readyToProceed = false
    /**
     * Both the ad callback and the login path call checkUpgradeAndProceed. This flag stops a
     * second call from showing another dialog or navigating twice.
     */
    private var navigated = false

    private val permissionRequester by lazy {
        ActivityPermissionRequester(this)
    }

    private fun showAdAndAutoLogin() {
        MKMP.getInstance().api().getAppInfo(object : RespDataCallback<AppInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: AppInfo?) {
                // Starts only after the app info response, whether or not it succeeded. data is
                // not read here.
                AdHelper.loadAndShowSplashAd(
                    this@SplashActivity,
                    binding.container,
                    DisplayUtils.getScreenHeight(),
                    false,
                    3000,
                    onSuccess@{
                        // Kept so the lifecycle callbacks and onDestroy can reach the ad.
                        splashAd = it.ad
                        return@onSuccess Unit
                    }
                ) {
                    adFinished = true
                    checkUpgradeAndProceed()
                }
                // Auto login starts right after the ad request and does not wait for the ad to
                // finish.
                tryAutoLogin()
            }
        })
    }

    private fun tryAutoLogin() {
        LoginManager.autoLogin {
            if (it) {
                CallUtils.loadRemainingDuration()
                MyApplication.getInstance().bindUserAlias()
            }
            loginChecked = true
            // needLogin later makes goToMainOrLogin pick the login screen.
            needLogin = !it
            if (it) {
                // A logged-in user waits for the app config refetch plus one second. A failed
                // login marks itself ready at once.
                MKMP.getInstance().api().getAppConfig(true) {
                    postProceed()
                }
            } else {
                readyToProceed = true
                checkUpgradeAndProceed()
            }
        }

    }

    private fun postProceed() {
        handler.postDelayed({
            readyToProceed = true
            checkUpgradeAndProceed()
        }, 1000)
    }

    private fun checkUpgradeAndProceed() {
        // For example, if the ad finishes first, loginChecked is still false and this returns. The
        // later call from the login path passes once readyToProceed is set.
        if (!adFinished || !loginChecked || !readyToProceed) return
        if (navigated) return
        // Set before any dialog is shown, so a call that arrives while the dialog is up returns
        // early.
        navigated = true

        val helper = upgradeHelper
        if (helper != null) {
            val upgradeInfo = helper.upgradeInfo
            if (helper.hasNew()) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("发现新版本")
                // A forced upgrade offers only exit or update, with no way to continue on the old
                // version.
                if (upgradeInfo?.force == true) {
                    builder.setMessage("当前版本已被停止使用，请更新。")
                    builder.setNegativeButton("退出") { _, _ -> finish() }
                } else {
                    builder.setMessage("是否马上更新？")
                    builder.setNegativeButton("暂不") { _, _ ->
                        goToMainOrLogin()
                    }
                }

                builder.setPositiveButton("更新") { _, _ ->
                    showUpdateProgress()
                }
                // Not cancelable, so the user must pick one of the buttons.
                builder.setCancelable(false)
                builder.show()
            } else {
                goToMainOrLogin()
            }
        } else {
            goToMainOrLogin()
        }
    }

    private fun showUpdateProgress() {
        val progressDialog = AlertDialog.Builder(this)
            .setTitle("正在更新")
            .setMessage("下载进度：0%")
            .setCancelable(false)
            .show()
        // Safe to unwrap here only because the update button is offered just when upgradeHelper
        // was non-null.
        upgradeHelper!!.download(object : UpgradeHelper.DownloadCallback {
            override fun onProgress(progress: Int) {
                progressDialog.setMessage("下载进度：" + progress + "%")
            }

            // The only option on failure closes the activity.
            override fun onFail(msg: String) {
                AlertDialog.Builder(this@SplashActivity)
                    .setMessage("更新失败")
                    .setNegativeButton("关闭") { _, _ -> finish() }
                    .setCancelable(false)
                    .show()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs apart from the splash flow, and the SDK init waits for this config response.
        MKMP.getInstance().api().getAppConfig(true) {
            MyApplication.getInstance().initMobSdk()
        }
        binding.tv.text = "准备中..."

        // This reads the app info cached at this moment. If it is still null, no upgrade check
        // will happen. It is read before the checks below start, as with a cached app info and no
        // ad they can reach checkUpgradeAndProceed before onCreate returns.
        var upgradeInfo = AppUtils.getAppInfo()?.upgradeInfo
        if (upgradeInfo != null) {
            upgradeHelper = UpgradeHelper(this, upgradeInfo)
        }

        val list = ArrayList<String>()
        // READ_PHONE_STATE is requested only below Android 10. On newer versions the list stays
        // empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.READ_PHONE_STATE)
        }

        // Registered before any path can call requestPermissions, so every result reaches
        // onPermissionResult.
        permissionRequester.setOnResult { refusedPermissions ->
            onPermissionResult(refusedPermissions)
        }

        val policyAgreed = MyApplication.getInstance().isPolicyAgreed()
        if (!policyAgreed) {
            val dialog = PolicyDialog(this).apply {
                listener = {
                    if (it) {
                        MyApplication.getInstance().agreePolicy()
                        checkPermissions(list)
                    } else {
                        finish()
                    }
                }
                setCancelable(false)
            }

            // The policy dialog waits for the app info response because its text reads
            // AppUtils.getAppName(). It is shown whether or not the request succeeds.
            loadDialog.show()

            MKMP.getInstance().api()
                .getAppInfo(object : RespDataCallback<AppInfo> {
                    override fun onResponse(
                        success: Boolean,
                        code: Int,
                        msg: String,
                        data: AppInfo?
                    ) {
                        loadDialog.dismiss()
                        dialog.show()
                    }
                })

        } else {
            // The agreed path fires a fresh app info request without waiting and goes on to
            // permissions.
            MKMP.getInstance().api().getAppInfo()
            checkPermissions(list)
        }
    }

    private fun checkPermissions(needPermission: java.util.ArrayList<String>) {
        // decodeLong gives 0 when nothing is stored, so before any denial the elapsed time far
        // exceeds an hour. For example, a denial 30 minutes ago gives 1,800,000 ms, which is
        // within 3,600,000, so the request is skipped.
        val lastDenyTime = MMKV.defaultMMKV().decodeLong("deny_permission_time")
        // Ask only off vivo, when still needed, and at most once an hour after a denial
        if ("vivo" == AppUtils.channel ||
            permissionRequester.shouldSkipRequest(needPermission) ||
            System.currentTimeMillis() - lastDenyTime <= (60 * 60 * 1000)
        ) {
            showAdAndAutoLogin()
        } else {
            permissionRequester.requestPermissions(needPermission)
        }
    }

    override fun onDestroy() {
        // Releases the ad and drops any pending delayed proceed, so it cannot run after
        // destruction.
        splashAd?.destroy()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Home and Back are swallowed while the splash is showing
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Forwards the activity lifecycle to the ad, if one was loaded.
        splashAd?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }

    private fun onPermissionResult(refusedPermissions: List<String>) {
        // Only a refusal records the time. Either way the flow continues to the ad and login.
        if (refusedPermissions.isNotEmpty()) {
            MMKV.defaultMMKV().encode("deny_permission_time", System.currentTimeMillis())
        }
        showAdAndAutoLogin()
    }

    /**
     * Both branches finish the splash, so Back from the next screen does not return here.
     */
    private fun goToMainOrLogin() {
        if (needLogin) {
            Navigator.openLogin(this)
            finish()
        } else {
            Navigator.openMain(this)
            finish()
        }
    }

}
