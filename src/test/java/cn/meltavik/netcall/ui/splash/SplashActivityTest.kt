package cn.meltavik.netcall.ui.splash

import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import cn.meltavik.netcall.MyApplication
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import xyz.talvenor.netcall.R

/** The real MyApplication and the launcher on a first start, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun firstStartShowsPolicyDialog() {
        assertFalse(MyApplication.getInstance().isPolicyAgreed())
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The dialog waits for the app info answer from the loopback server.
        var dialog = ShadowDialog.getLatestDialog()
        repeat(250) {
            if (dialog?.findViewById<TextView>(R.id.tvPositive) != null && dialog!!.isShowing) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog()
        }
        assertTrue(dialog!!.isShowing)
        assertTrue(dialog!!.findViewById<TextView>(R.id.tvContent).text.isNotEmpty())
    }
}
