/*
 * Robolectric tests for four small utils: MarketUtil's store intent and its fallback,
 * PermissionUtil against granted permissions, SysInfoUtil keeping an OAID, and SnackbarUtil's text
 * reaching the view tree. Activities are plain AppCompatActivity instances built and set up by
 * Robolectric.
 */
package galbedex.lib.utils

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun marketOpensStoreDetailsOrFallsBackToDetailUrl() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MarketUtil.navigateToAppMarket(activity, "p.a", "xiaomi", "https://example.com/a")
        assertEquals(Uri.parse("market://details?id=p.a"), shadowOf(activity).nextStartedActivity.data)

        // An empty store name takes the fallback, which is a plain ACTION_VIEW on the detail URL.
        MarketUtil.navigateToAppMarket(activity, "p.a", "", "https://example.com/a")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/a"), intent.data)
    }

    @Test
    fun permissionChecksFollowGrants() {
        // Only camera and coarse location are granted, so the read-phone-state check has to come
        // back false.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(PermissionUtil.hasCameraPermission(app))
        assertTrue(PermissionUtil.hasLocationPermission(app))
        assertFalse(PermissionUtil.hasReadPhoneStatePermission(app))
    }

    @Test
    fun oaidIsKeptOnceKnown() {
        SysInfoUtil.setOaid(app, "oaid-1")
        assertEquals("oaid-1", SysInfoUtil.getOaid(app))
    }

    @Test
    fun snackbarShowsTextOnTheView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content: FrameLayout = activity.findViewById(android.R.id.content)
        SnackbarUtil.showShort(content, "saved")
        // Idling the main looper runs any work the snackbar posted before the tree is searched.
        ShadowLooper.idleMainLooper()
        assertTrue(texts(content).contains("saved"))
    }

    /**
     * Walks the tree depth first and collects the text of every TextView below the given view.
     * Other non-group views add nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
