/*
 * Tests the main screen: the app config fetched on start, four pages where only the selected one
 * is shown, tab switching, and the double back press to exit. It ends by checking that a second
 * main screen shows no dialog once the push alias is set.
 */
package cn.meltavik.netcall.ui.main

import cn.meltavik.netcall.ui.ScreenTestBase
import cn.meltavik.netcall.ui.contact.ContactFragment
import cn.meltavik.netcall.ui.dial.DialFragment
import cn.meltavik.netcall.ui.mine.MineFragment
import cn.meltavik.netcall.ui.record.CallRecordFragment
import com.tencent.mmkv.MMKV
import galbedex.lib.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R

class MainActivityTest : ScreenTestBase() {
    @Test
    fun tabsSwitchPagesConfigIsFetchedPushReadyClosesTheDialogAndBackConfirmsExit() {
        // Clearing the last fetch time, and checking that no config is saved, makes the charge
        // flag below prove a fresh fetch.
        MMKV.defaultMMKV().remove("last_get_config_time")
        assertNull(AppUtils.getAppConfig())
        // The "通话链路准备中..." dialog closes once the push service has set the user's alias
        val activity = startMain()
        until { AppUtils.getAppConfig()?.isCharge == true }

        val pages = activity.supportFragmentManager.fragments
        // Pages are added in tab order, and only the dial page starts visible.
        assertEquals(listOf(DialFragment::class, ContactFragment::class, CallRecordFragment::class, MineFragment::class),
            pages.map { it::class })
        assertEquals(listOf(false, true, true, true), pages.map { it.isHidden })
        assertTrue(page<ContactFragment>(activity, R.id.tabCompany).isVisible)
        assertTrue(page<CallRecordFragment>(activity, R.id.tabMine).isVisible)
        assertTrue(page<MineFragment>(activity, R.id.tabMe).isVisible)
        assertTrue(page<DialFragment>(activity, R.id.tabPerson).isVisible)
        // After going round every tab and back to dial, the hidden pattern is the same as at the
        // start.
        assertEquals(listOf(false, true, true, true), pages.map { it.isHidden })

        activity.onBackPressed()
        // The first back press only warns with a toast; the second, below, finishes.
        until { ShadowToast.getTextOfLatestToast() == "再按一次退出" }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // The alias stays set: a later main screen doesn't wait for it
        launch(MainActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
