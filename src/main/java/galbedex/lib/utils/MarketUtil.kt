package galbedex.lib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.common.android.util.AppUtil
import app.util.crypto.Logger
import com.common.android.util.RomUtil

object MarketUtil {
    /** 是否是OnePlus */
    private fun isOnePlus(context: Context): Boolean {
        // True only when the package is installed as a system app, so a copy the user installed
        // does not count.
        return isSysApp(context, "com.oneplus.market")
    }

    /** 是否是RealMeUI */
    private fun isRealMeUI(context: Context): Boolean {
        return isSysApp(context, "com.heytap.market")
    }

    /** 获取手机系统自带的市场包名 */
    fun getMarketPackageName(context: Context): String? {
        // The branches are tried in order and the first match wins. The two system-app checks run
        // only when no ROM check matched.
        val packageName: String? = when {
            RomUtil.isEmui() || RomUtil.isHarmonyOs() -> {
                "com.huawei.appmarket"
            }

            RomUtil.isXiaomi() -> {
                "com.xiaomi.market"
            }

            RomUtil.isVivo() -> {
                "com.bbk.appstore"
            }

            RomUtil.isOppo() -> {
                "com.oppo.market"
            }

            isRealMeUI(context) -> {
                "com.heytap.market"
            }

            isOnePlus(context) -> {
                "com.oneplus.market"
            }

            else -> null
        }
        // A store chosen by the ROM checks is returned without checking that it is installed. The
        // fallback list returns the first installed entry, or null if none is installed.
        return packageName ?: arrayOf(
            // 华为
            "com.huawei.appmarket",
            // 小米
            "com.xiaomi.market",
            // VIVO
            "com.bbk.appstore",
            // OPPO
            "com.oppo.market",
            // 应用宝
            "com.tencent.android.qqdownloader",
            // 百度手机助手
            "com.baidu.appsearch",
            // 360手机助手
            "com.qihoo.appstore",
            // PP助手
            "com.pp.assistant",
            // 豌豆荚
            "com.wandoujia.phoenix2"
        ).firstOrNull { AppUtil.isInstalled(context, it) }
    }

    /** 应用是否是系统应用 */
    fun isSysApp(context: Context, packageName: String): Boolean {
        // A package that is not installed raises `NameNotFoundException`, which ends in `false`.
        // Only the `applicationInfo` flags are read from the result.
        try {
            val pi = context.packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
            if (pi == null) {
                return false
            }
            return (pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        } catch (ignore: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /** 跳转到对应手机的对应应用市场 */
    fun navigateToAppMarket(activity: Activity) {
        try {
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            val packageName = getMarketPackageName(activity)
            // `isInstalled` is checked again because the ROM-chosen name from
            // `getMarketPackageName` may not be installed.
            if (packageName != null && AppUtil.isInstalled(activity, packageName)) {
                intent.setPackage(packageName)
            }
            activity.startActivity(intent)
        } catch (e: Throwable) {
            try {
                val uri = Uri.parse("http://app.mi.com/details?id=${activity.packageName}&ref=search")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                activity.startActivity(intent)
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * 跳转到对应手机的对应应用市场
     *
     * @param packageName 应用包名
     * @param publishedMarkets 已上架应用市场
     * @param detailUrl 应用详情URL
     */
    fun navigateToAppMarket(
        context: Context,
        packageName: String?,
        publishedMarkets: String,
        detailUrl: String?
    ) {
        // `publishedMarkets` is a free-form string matched with `contains`, so each store is
        // chosen by a substring test, not an exact token.
        try {
            // A missing package name or an empty market list is thrown on purpose, so the catch
            // opens `detailUrl` instead.
            if (packageName.isNullOrEmpty() || publishedMarkets.isEmpty())
                throw Exception("包名或上级应用市场为空")
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            // The device's own store is used only if the app is listed there. Three store packages
            // share the `oppo` token.
            val marketPackageName: String? = if ((RomUtil.isEmui() || RomUtil.isHarmonyOs())
                && publishedMarkets.contains("huawei")
            ) "com.huawei.appmarket" else if (RomUtil.isXiaomi() && publishedMarkets.contains("xiaomi"))
                "com.xiaomi.market" else if (RomUtil.isVivo() && publishedMarkets.contains("vivo")
            ) "com.bbk.appstore" else if (RomUtil.isOppo() && publishedMarkets.contains("oppo")
            ) "com.oppo.market" else if (isRealMeUI(context) && publishedMarkets.contains("oppo")
            ) "com.heytap.market" else if (isOnePlus(context) && publishedMarkets.contains("oppo")
            ) "com.oneplus.market" else null
            // Despite its plural name, this holds a single package: the ROM-chosen store, or else
            // the first installed entry of the filtered list in the order written.
            val packageNames = marketPackageName ?: ArrayList<String>().apply {
                // 华为
                if (publishedMarkets.contains("huawei")) add("com.huawei.appmarket")
                // 小米
                if (publishedMarkets.contains("xiaomi")) add("com.xiaomi.market")
                // VIVO
                if (publishedMarkets.contains("vivo")) add("com.bbk.appstore")
                // OPPO
                if (publishedMarkets.contains("oppo")) {
                    add("com.oppo.market")
                    add("com.heytap.market")
                    add("com.oneplus.market")
                }
                // 应用宝
                if (publishedMarkets.contains("tencent")) add("com.tencent.android.qqdownloader")
                // 百度手机助手
                if (publishedMarkets.contains("baidu")) add("com.baidu.appsearch")
                // 豌豆荚
                if (publishedMarkets.contains("wandoujia")) add("com.wandoujia.phoenix2")
                // PP助手
                if (publishedMarkets.contains("pp")) add("com.pp.assistant")
            }.firstOrNull { AppUtil.isInstalled(context, it) }
            // This check matters for the ROM-chosen store, which was not verified as installed. If
            // it fails, the intent stays unpinned.
            if (packageNames != null && AppUtil.isInstalled(context, packageNames))
                intent.setPackage(packageNames)
            context.startActivity(intent)
        } catch (e: Throwable) {
            Logger.error("MarketUtil", "跳转应用市场异常：${e.message ?: e.javaClass.name}")
            try {
                // A null `detailUrl` makes this step throw. The error is only logged, and nothing
                // opens.
                val uri = Uri.parse(detailUrl)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                context.startActivity(intent)
            } catch (ignore: Throwable) {
                Logger.error("MarketUtil", "跳转详情页异常：${ignore.message ?: ignore.javaClass.name}")
            }
        }
    }
}
