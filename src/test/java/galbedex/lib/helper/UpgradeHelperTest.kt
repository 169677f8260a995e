/*
 * Exercises the upgrade helper against the base class's mock server. A version code above the
 * app's own counts as new. The APK is downloaded with progress callbacks up to 100 and then handed
 * to installation. A 404 answer comes back through onFail with the status in its message.
 */
package galbedex.lib.helper

import android.app.Activity
import android.provider.Settings
import galbedex.lib.entity.UpgradeInfo
import galbedex.lib.net.impl.ApiTestBase
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

class UpgradeHelperTest : ApiTestBase() {

    @Test
    fun newerVersionDownloadsWithProgressAndGoesToInstall() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With package installs refused, installing has to go through the unknown-sources settings
        // screen first.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
        // The 40,000 zero bytes only give the body a length, so progress can climb to 100.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(40_000))))
        val info = UpgradeInfo().apply { versionCode = 99; apkUrl = server.url("/app.apk").toString() }
        val helper = UpgradeHelper(activity, info)
        assertTrue(helper.hasNew())
        // Version code 0 does not exceed the app's version, so the same URL counts as no upgrade.
        assertFalse(UpgradeHelper(activity, UpgradeInfo().apply { versionCode = 0; apkUrl = info.apkUrl }).hasNew())

        val last = await<Int> { done ->
            helper.download(object : UpgradeHelper.DownloadCallback {
                override fun onProgress(progress: Int) {
                    // Progress below 100 is ignored, because await returns on the first answer.
                    // Only completion or failure ends the wait.
                    if (progress == 100) done(progress)
                }

                override fun onFail(msg: String) = done(-1)
            })
        }
        assertEquals(100, last)
        // takeRequest confirms the download hit the path from apkUrl.
        assertEquals("/app.apk", server.takeRequest().path)
        // The install step is posted to the main looper, so idling it lets the activity start
        // happen.
        ShadowLooper.idleMainLooper()
        // Installing from this app is not allowed yet, so the installer asks for it first
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun failedDownloadReportsFailure() {
        server.enqueue(MockResponse().setResponseCode(404))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val helper = UpgradeHelper(activity, UpgradeInfo().apply { versionCode = 99; apkUrl = server.url("/gone.apk").toString() })
        val msg = await<String> { done ->
            helper.download(object : UpgradeHelper.DownloadCallback {
                override fun onProgress(progress: Int) {}
                override fun onFail(msg: String) = done(msg)
            })
        }
        // The failure message carries the HTTP status of the failed download.
        assertTrue(msg.contains("404"))
    }
}
