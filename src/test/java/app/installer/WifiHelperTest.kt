/*
 * Runs WifiHelper against the shadow WifiManager: switching Wi-Fi, formatting DHCP addresses as
 * dotted strings, and scanning with a callback that ends either on the scan-results broadcast or
 * on a timeout.
 */
package app.installer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowScanResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val wifi = shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager)
    private val helper = WifiHelper(context)

    /**
     * Only the SSID varies; every other field is the same for each result.
     */
    private fun scan(ssid: String) = ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412)

    @Test
    fun switchesWifiAndReadsDhcpAddresses() {
        helper.disableWifi()
        assertFalse(helper.isWifiEnabled)
        // With Wi-Fi off, disconnect returns false.
        assertFalse(helper.disconnect())
        helper.enableWifi()
        assertTrue(helper.isWifiEnabled)

        // WifiManager gives addresses as little-endian ints: 0x6401A8C0 is 192.168.1.100.
        wifi.setDhcpInfo(DhcpInfo().apply { ipAddress = 0x6401A8C0; gateway = 0x0101A8C0; serverAddress = 0x0201A8C0 })
        assertEquals("192.168.1.100", helper.ipAddress)
        assertEquals("192.168.1.1", helper.gateway)
        assertEquals("192.168.1.2", helper.serverAddress)
    }

    @Test
    fun scanDeliversEachNamedNetworkOnce() {
        // A duplicate and an empty SSID are included: the callback should get "home" once and
        // "office", without the empty name.
        wifi.setScanResults(listOf(scan("home"), scan(""), scan("home"), scan("office")))
        var found: List<ScanResult>? = null
        helper.startScan(5000) { found = it }
        context.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        // The broadcast receiver runs on the main looper, so it is idled before found is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("home", "office"), found!!.map { it.SSID })

        // Without a broadcast the timeout ends the next scan with the cached results.
        var again: List<ScanResult>? = null
        helper.startScan(1000) { again = it }
        // Moving the main looper's clock by the timeout fires it; the shadow still holds the
        // earlier results, which deduplicate to 2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(2, again!!.size)
    }
}
