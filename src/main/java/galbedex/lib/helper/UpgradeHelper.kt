/*
 * Compares the server's upgrade info with the installed version code, downloads the newer APK into
 * the cache directory on a background thread, and passes the finished file to the installer.
 * Progress and failure are posted back to the main looper.
 */
package galbedex.lib.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.installer.ApkInstaller
import galbedex.lib.entity.UpgradeInfo
import galbedex.lib.utils.AppUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checks the server's upgrade info against the installed version, downloads the new APK and
 * hands it to the installer.
 */
class UpgradeHelper(private val activity: Activity, val upgradeInfo: UpgradeInfo?) {

    interface DownloadCallback {
        fun onProgress(progress: Int)
        fun onFail(msg: String)
    }

    /**
     * 是否有新版本
     */
    fun hasNew(): Boolean {
        val info = upgradeInfo ?: return false
        // A missing versionCode counts as 0. A server version of 12 against an installed 11 gives
        // true, and an empty apkUrl gives false whatever the version.
        return !info.apkUrl.isNullOrEmpty() && (info.versionCode ?: 0) > AppUtils.versionCode
    }

    /**
     * Downloads on a worker thread; progress (0-100) and failure come back on the main thread,
     * and a complete file is installed.
     */
    fun download(callback: DownloadCallback) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            // The name is keyed by version, so a retry for the same version overwrites the earlier
            // file.
            val file = File(activity.cacheDir, "upgrade_${upgradeInfo?.versionCode}.apk")
            try {
                // A null upgradeInfo throws here and ends in onFail through the catch.
                val conn = URL(upgradeInfo!!.apkUrl).openConnection() as HttpURLConnection
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IllegalStateException("http status = ${conn.responseCode}")
                }
                // Content-Length wins when positive; otherwise fileSize from the upgrade info is
                // used. With neither, the total is -1 and every reported progress is 0.
                val total = conn.contentLengthLong.takeIf { it > 0 } ?: upgradeInfo.fileSize ?: -1L
                conn.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var lastProgress = -1
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Downloading 4096 of 8192 bytes gives 50.
                            val progress = if (total > 0) (done * 100 / total).toInt() else 0
                            // Posts only when the percentage changes, not once per 8 KB buffer.
                            if (progress != lastProgress) {
                                lastProgress = progress
                                main.post { callback.onProgress(progress) }
                            }
                        }
                    }
                }
                // Both streams are closed by use before this line, so the installer receives a
                // complete file.
                main.post { ApkInstaller(activity).install(file) }
            } catch (e: Exception) {
                // The catch removes the partial file.
                file.delete()
                main.post { callback.onFail(e.message ?: e.javaClass.name) }
            }
        }.start()
    }
}
