/*
 * Reads device identifiers: the IMEI straight from TelephonyManager, and the OAID from a private
 * preferences cache. On a cache miss, getOaid starts an asynchronous lookup that tries the Umeng
 * SDK first and falls back to the Android_CN_OAID library. Whichever lookup succeeds writes the
 * value under KEY_OAID, so later calls find it in the cache.
 */
package galbedex.lib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.telephony.TelephonyManager
import com.github.commons.base.AppContextHolder
import com.github.gzuliyujiang.oaid.IGetter
import com.github.gzuliyujiang.oaid.DeviceID
import com.umeng.commonsdk.UMConfigure
import app.log.putStringPref
import app.util.crypto.Logger

object SysInfoUtil {

    /**
     * Shared by getOaid, setOaid and both lookup callbacks, so they all read and write the same
     * cache entry.
     */
    private const val KEY_OAID = "galbedex_sp_oaid"

    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("galbedex_sp", Context.MODE_PRIVATE)
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context = AppContextHolder.getInstance().context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.imei
            } else {
                tm.deviceId
            }
        } catch (e: Throwable) {
            null
        }
    }

    // ********************************************************************************************************
    // 获取oaid
    // ********************************************************************************************************

    fun getOaid(context: Context = AppContextHolder.getInstance().context): String? {

        // 取数据，如果有的话就直接返回吧
        val oaid = getSharedPreferences(context).getString(KEY_OAID, null)
        // A cached empty string counts as a miss, the same as null.
        if (oaid != null && oaid.isNotEmpty()) {
            return oaid
        }

        // 没有数据就从友盟插件中获取一下吧
        getOaidByUmeng(context)

        // 返回
        return oaid
    }

    fun setOaid(context: Context, oaid: String) {
        putStringPref(getSharedPreferences(context), KEY_OAID, oaid)
    }

    private fun getOaidByUmeng(context: Context = AppContextHolder.getInstance().context) {
        try {
            // 检查是否依赖了友盟SDK，未依赖时会抛出异常
            Class.forName("com.umeng.commonsdk.UMConfigure")
            // Umeng hands its result to this callback; a null or empty result passes the work on
            // to Android_CN_OAID.
            UMConfigure.getOaid(context) {
                if (it != null && it.isNotEmpty()) {
                    // 存起来吧
                    getSharedPreferences(context).edit().putString(KEY_OAID, it).apply()
                    // 也打印一下
                    Logger.d("SysInfoUtil", "OAID获取成功(友盟)，oaid = $it")
                } else {
                    // 那还是从安卓中获取吧~
                    getOaidByAndroidCNOAID(context)
                }
            }
        } catch (e: Throwable) {
            Logger.e("SysInfoUtil", "OAID获取失败(友盟)：未依赖")
            // 那还是从安卓中获取吧~
            getOaidByAndroidCNOAID(context)
        }
    }

    private fun getOaidByAndroidCNOAID(context: Context = AppContextHolder.getInstance().context) {
        try {
            // 检查是否依赖了Android_CN_OAID，未依赖时会抛出异常
            Class.forName("com.github.gzuliyujiang.oaid.DeviceID")
            // Only a non-empty OAID gets cached; errors are just logged and leave the cache empty,
            // so the next getOaid call starts the whole lookup again.
            DeviceID.getOAID(context, object :
                IGetter {
                override fun onOAIDGetComplete(oaid: String?) {
                    if (oaid != null && oaid.isNotEmpty()) {
                        // 存起来吧
                        getSharedPreferences(context).edit().putString(KEY_OAID, oaid).apply()
                        // 也打印一下
                        Logger.d(
                            "SysInfoUtil",
                            "OAID获取成功(Android_CN_OAID)，oaid = $oaid"
                        )
                    }
                }

                override fun onOAIDGetError(error: Exception?) {
                    // oaid获取失败
                    Logger.e(
                        "SysInfoUtil",
                        "OAID获取失败(Android_CN_OAID)：${error?.message ?: error?.javaClass?.name}"
                    )
                }
            })
        } catch (e: Throwable) {
            Logger.e("SysInfoUtil", "OAID获取失败(Android_CN_OAID)：未依赖")
        }
    }

}
