/*
 * Drives ActivityPermissionRequester on a live Robolectric activity: request reaches the activity
 * as a runtime permission request, answer replays the user's choice through
 * onRequestPermissionsResult, and results collects every list passed to setOnResult. The tests
 * check that a grant calls the callback, reports nothing denied and makes later checks skip that
 * permission, and that denied permissions are reported.
 */
package app.installer

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.SEND_SMS
import android.app.Application
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityPermissionRequesterTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val requester = ActivityPermissionRequester(activity)
    /**
     * One entry per finished request: the permissions that remained denied.
     */
    private val results = mutableListOf<List<String>>()

    init {
        requester.setOnResult { results.add(it) }
    }

    /** Answers the last runtime request the way the user did, through the activity. */
    private fun answer(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // Granting in the shadow application first makes later permission checks agree with the
        // answer.
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    @Test
    fun grantedRequestEndsTheChainAndIsSkippedAfterwards() {
        var granted = false
        requester.setCallback { granted = true }
        assertFalse(requester.shouldSkipRequest(listOf(RECORD_AUDIO)))

        requester.request(listOf(RECORD_AUDIO))
        answer(granted = true)

        assertTrue(granted)
        // A single result, empty because nothing was denied.
        assertEquals(listOf(emptyList<String>()), results)
        assertTrue(requester.shouldSkipRequest(listOf(RECORD_AUDIO)))
    }

    @Test
    fun deniedPermissionsAreReportedAndAnUndeclaredOneThrows() {
        requester.requestPermissions(listOf(READ_CONTACTS, RECORD_AUDIO))
        answer(granted = false)
        // Sorted because the order of the denied list is not asserted.
        assertEquals(listOf(READ_CONTACTS, RECORD_AUDIO), results.single().sorted())

        try {
            // A permission missing from the manifest makes request throw, with a message starting
            // with the permission name.
            requester.request(listOf(SEND_SMS))
            fail("SEND_SMS is not in the manifest")
        } catch (e: RuntimeException) {
            assertTrue(e.message!!.startsWith(SEND_SMS))
        }
    }
}
