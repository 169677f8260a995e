/*
 * Checks both install paths, ApkInstaller on a plain activity and ApkInstallLauncher on a
 * ComponentActivity, against the shadow package manager's install switch. When installs are not
 * allowed, each first opens the unknown-sources settings page for this package; once the result
 * returns with installs allowed, each starts a view intent for the apk through a content URI with
 * read permission granted.
 */
package app.installer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApkInstallerTest {
    private val apkType = "application/vnd.android.package-archive"

    /**
     * Only the file's location matters to the assertions, since it fixes the content URI path.
     */
    private fun apk(activity: Activity) = File(activity.cacheDir, "update.apk").apply { writeText("apk") }

    private fun assertInstallIntent(intent: Intent) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(apkType, intent.type)
        assertEquals("content://xyz.talvenor.netcall.fileprovider/cache/update.apk", intent.data.toString())
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    // One test for both: FileProvider caches its roots for the process, and Robolectric gives each
    // test another data folder.
    @Test
    fun installerAndLauncherOpenTheApkOnceInstallsAreAllowed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pm = shadowOf(activity.packageManager)
        val installer = ApkInstaller(activity)

        pm.setCanRequestPackageInstalls(false)
        installer.install(apk(activity))
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        assertEquals("package:" + activity.packageName, settings.intent.dataString)

        pm.setCanRequestPackageInstalls(true)
        // The request code is taken from the started settings intent so the installer recognises
        // its own result.
        installer.onActivityResult(settings.requestCode)
        assertInstallIntent(shadowOf(activity).nextStartedActivity)

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val host = controller.get()
        // Built after create but before start, because activity-result registration has to happen
        // before the host is started.
        val launcher = ApkInstallLauncher(host, apk(host))
        controller.start().resume()
        pm.setCanRequestPackageInstalls(false)
        launcher.install()
        val hostSettings = shadowOf(host).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, hostSettings.intent.action)
        pm.setCanRequestPackageInstalls(true)
        // Delivers the result through the activity's result handling, so the launcher's registered
        // callback receives it.
        shadowOf(host).receiveResult(hostSettings.intent, Activity.RESULT_OK, null)
        assertInstallIntent(shadowOf(host).nextStartedActivity)
    }
}
