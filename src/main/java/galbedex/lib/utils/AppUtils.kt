/*
 * Gathers app-wide helpers around the default MMKV store and the host Context. Credentials, the
 * login response, app config and app info are saved under fixed keys, the last three as Gson JSON,
 * and read back on every call. Derived values such as token, isLoggedIn, isVip and the pay flags
 * are therefore not cached and reflect the latest save. isCharge combines the stored config with
 * the pay flags and the current time. The remaining methods read package metadata or query
 * installed apps and settings through the global or supplied Context.
 */
package galbedex.lib.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import app.util.crypto.Logger
import com.common.android.util.AppUtil
import com.tencent.mmkv.MMKV
import java.util.Calendar
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.MobTechApp
import galbedex.lib.entity.TokenInfo

object AppUtils {
    private const val KEY_LOGIN_RESP_DATA = "AppUtils::login_resp_data"
    private const val KEY_APP_CONFIG = "AppUtils::app_config"
    private const val KEY_APP_INFO = "AppUtils::app_info"

    private const val KEY_PASSWORD = "AppUtils::password"
    private const val KEY_USERNAME = "AppUtils::username"

    var currentIpCity: String? = null
    var currentGeoCity: String? = null
    var currentAddress: String? = null

    /**
     * Looked up on every access rather than cached.
     */
    private val context: Context
        get() = MKMP.getInstance().context()

    /**
     * decodeString yields null when nothing was saved or after clearPassword.
     */
    fun getPassword(): String? = MMKV.defaultMMKV().decodeString(KEY_PASSWORD)

    fun savePassword(password: String) {
        MMKV.defaultMMKV().encode(KEY_PASSWORD, password)
    }

    fun clearPassword() {
        MMKV.defaultMMKV().remove(KEY_PASSWORD)
    }

    fun getUsername(): String? = MMKV.defaultMMKV().decodeString(KEY_USERNAME)

    fun saveUsername(username: String) {
        MMKV.defaultMMKV().encode(KEY_USERNAME, username)
    }

    fun clearUsername() {
        MMKV.defaultMMKV().remove(KEY_USERNAME)
    }

    fun getAppConfig(): AppConfig? {
        val jsonStr = MMKV.defaultMMKV().decodeString(KEY_APP_CONFIG)
        // Any parse failure is logged and reported as null, so callers cannot tell corrupt data
        // from a missing entry.
        return try {
            MKMP.getInstance().api().gson().fromJson(jsonStr, AppConfig::class.java)
        } catch (e: Exception) {
            Logger.e("AppUtils", "配置信息反序列化失败：${if (e.message == null) e.javaClass.name else e.message}")
            null
        }
    }

    fun saveAppConfig(config: AppConfig) {
        MMKV.defaultMMKV().encode(KEY_APP_CONFIG, MKMP.getInstance().api().gson().toJson(config))
    }

    fun saveLoginRespData(data: LoginRespData) {
        MMKV.defaultMMKV().encode(KEY_LOGIN_RESP_DATA, MKMP.getInstance().api().gson().toJson(data))
    }

    fun updateToken(info: TokenInfo) {
        // Only an existing login that has token info is updated; otherwise the call does nothing.
        // The whole record is re-serialized, so its other fields are kept.
        val loginRespData = getLoginRespData() ?: return
        val ti = loginRespData.tokenInfo ?: return
        ti.token = info.token
        ti.expiration = info.expiration
        saveLoginRespData(loginRespData)
    }

    fun getLoginRespData(): LoginRespData? {
        var jsonStr = MMKV.defaultMMKV().decodeString(KEY_LOGIN_RESP_DATA)
        return try {
            MKMP.getInstance().api().gson().fromJson(jsonStr, LoginRespData::class.java)
        } catch (e: Exception) {
            // Unlike the other readers, failures here are swallowed without logging.
            null
        }
    }

    fun clearLoginRespData() {
        MMKV.defaultMMKV().remove(KEY_LOGIN_RESP_DATA)
    }

    fun getUserId(): String? {
        return getLoginRespData()?.userInfo?.id
    }

    val token: String?
        get() = getLoginRespData()?.tokenInfo?.token

    /**
     * Login is judged by the presence of a user id, not by the token or its expiration.
     */
    val isLoggedIn: Boolean
        get() = getUserId() != null

    val isVip: Boolean
        get() = (getLoginRespData()?.userInfo?.vipExpires ?: 0) > System.currentTimeMillis()

    fun getVipLeftDays(): Int {
        val vipExpires = getLoginRespData()?.userInfo?.vipExpires ?: return 0
        // Integer division drops partial days and one day is added back. With 1.5 days left
        // (129600000 ms) this gives 1, returned as 2. Any remainder under one full day, such as
        // 0.5 days, gives 0 and returns 0.
        val vl = (vipExpires - System.currentTimeMillis()) / 86400000
        return if(vl > 0) vl.toInt() + 1 else 0
    }

    fun supportWxPay(): Boolean {
        // With no stored config, or a null flag, WeChat Pay is assumed supported and Alipay is
        // not.
        return getAppConfig()?.supportWechatPay ?: return true
    }

    fun supportAlipay(): Boolean {
        return getAppConfig()?.supportAlipay ?: return false
    }

    fun isPhoneNumRight(phone: String?): Boolean {
        // Exactly eleven digits with a nonzero first digit: "01234567890" fails, and so does any
        // 12-digit string.
        return !phone.isNullOrEmpty() && Regex("^[1-9]\\d{10}$").matches(phone)
    }

    /**
     * Returns the period as two HHMM numbers instead of a Boolean: "08:30-22:00" gives [830,
     * 2200]. "24:00-08:00", "8:30-22:00" or an empty string give null.
     */
    private fun isChargeTimePeriodFormatRight(chargeTimePeriod: String?): IntArray? {
        // 时间段校验
        if (chargeTimePeriod.isNullOrEmpty()) return null
        val checker = Regex("\\d{2}:\\d{2}-\\d{2}:\\d{2}")
        if (checker.matches(chargeTimePeriod)) {
            val parts = chargeTimePeriod.split("-")
            val begin = parts[0].split(":")
            val end = parts[1].split(":")
            try {
                val bh = begin[0].toInt()
                val bm = begin[1].toInt()
                val eh = end[0].toInt()
                val em = end[1].toInt()
                if (bh in 0..23
                    && bm in 0..59
                    && eh in 0..23
                    && em in 0..59
                ) {
                    // Hours times 100 plus minutes keeps the bounds comparable as plain integers.
                    return intArrayOf(bh * 100 + bm, eh * 100 + em)
                }
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    fun isCharge(): Boolean {
        // No stored config, or a null isCharge flag, means free.
        val config = getAppConfig()?:return false
        val cc = config.isCharge ?: false
        if (cc) {
            // 有开启收费
            // 检测支付方式
            if(!supportWxPay() && !supportAlipay()) return false
            // 设置了时间段
            val tp = isChargeTimePeriodFormatRight(config.chargeTimePeriod)
            // A malformed or empty period is skipped, leaving the result decided by the flag
            // alone.
            if(!config.chargeTimePeriod.isNullOrEmpty() && tp != null){
                val calendar = Calendar.getInstance()
                // The current time uses the same HHMM form, e.g. 14:05 becomes 1405.
                val minute = (calendar[Calendar.HOUR_OF_DAY] * 100 + calendar[Calendar.MINUTE])
                if(minute < tp[0] && minute > tp[1]) return false
            }
        }
        return cc
    }

    fun getDefaultMobApp(): MobTechApp? {
        val tempCode = AppUtil.getMetaData(context, "MOBTECH_TEMP_CODE")
        val appKey = AppUtil.getMetaData(context, "MOBTECH_APP_KEY")
        val appSecret = AppUtil.getMetaData(context, "MOBTECH_APP_SECRET")
        // Only key and secret are required; tempCode may be null.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) return null
        val mobTechApp = MobTechApp()
        mobTechApp.appId = context.packageName
        mobTechApp.appKey = appKey
        mobTechApp.appSecret = appSecret
        mobTechApp.tempCode = tempCode
        return mobTechApp
    }

    /**
     * Keeps the first three characters and everything from index 7: "12345678901" becomes
     * "123****8901". A string shorter than 7 characters throws.
     */
    fun hidePartPhoneNum(phone: String): String = "${phone.substring(0, 3)}****${phone.substring(7)}"

    val policyUrl: String
        get() {
            val info = getAppInfo()
            // Empty string when no info or URL is stored, so callers never receive null.
            return if (info?.policyUrl.isNullOrEmpty()) "" else info!!.policyUrl!!
        }

    fun getAppInfo(): AppInfo? {
        val jsonStr = MMKV.defaultMMKV().decodeString(KEY_APP_INFO)
        return try {
            MKMP.getInstance().api().gson().fromJson(jsonStr, AppInfo::class.java)
        } catch (e: Exception) {
            Logger.e("AppUtils", "应用相关信息反序列化失败：${if (e.message == null) e.javaClass.name else e.message}")
            null
        }
    }

    fun saveAppInfo(info: AppInfo) {
        MMKV.defaultMMKV().encode(KEY_APP_INFO, MKMP.getInstance().api().gson().toJson(info))
    }

    val agreementUrl: String
        get() {
            val info = getAppInfo()
            return if (info?.agreementUrl.isNullOrEmpty()) "" else info!!.agreementUrl!!
        }

    val packageName: String
        get() = context.packageName

    val channel: String
        get() = AppUtil.getMetaData(context, "APP_CHANNEL")!!

    val versionCode: Int
        get() {
            return try {
                // From API 28 the long version code is truncated to Int; older releases read the
                // int field. Any failure yields 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                }
            } catch (e: Exception) {
                0
            }
        }

    fun getCurProcessName(context: Context): String? {
        val pid = Process.myPid()
        val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans running processes for the one with this process's pid; null when none matches.
        for (process in am.runningAppProcesses!!) {
            if (process.pid == pid) return process.processName
        }
        return null
    }

    fun getAppName(): CharSequence {
        return try {
            val pm: PackageManager = context.packageManager
            pm.getApplicationLabel(
                pm.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            )
        } catch (e: Exception) {
            ""
        }
    }

    fun getVersionName(): String {
        return try {
            // Falls back to "1.0.0" when the package lookup fails.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    fun isWXInstalled(context: Context): Boolean {
        // Checks by package name, unlike isAlipayInstalled below.
        return AppUtil.isInstalled(context, "com.tencent.mm")
    }

    fun isAlipayInstalled(context: Context): Boolean {
        // Checks whether any activity handles the Alipay URL scheme rather than looking up a
        // package.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("alipays://platformapi/startApp")
        )
        @SuppressLint("QueryPermissionsNeeded")
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    @SuppressLint("ObsoleteSdkInt")
    fun jumpToSysAppDetail(context: Context) {
        // Opens the system settings page for this app's own package.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}
