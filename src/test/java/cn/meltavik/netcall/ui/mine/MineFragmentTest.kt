/*
 * Tests the "mine" page: the minutes and goods it shows, picking goods, a pay attempt that ends
 * unpaid, the number area shortcut, and account deletion leading back to a login screen. The
 * second test shows that a pay tap while the goods could not load starts no order.
 */
package cn.meltavik.netcall.ui.mine

import android.content.DialogInterface.BUTTON_POSITIVE
import cn.meltavik.netcall.ui.ScreenTestBase
import cn.meltavik.netcall.ui.phonenumattr.PhoneNumAttrActivity
import galbedex.lib.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R

class MineFragmentTest : ScreenTestBase() {
    @Test
    fun minePageShowsMinutesAndGoodsPaysTheChosenGoodsAndDeletesTheAccount() {
        buyMinutes()
        val activity = startMain()
        until { AppUtils.isCharge() }
        val mine = page<MineFragment>(activity, R.id.tabMe)
        val root = mine.requireView()
        // containsAll ignores repeats, so the label listed twice needs to appear only once; it
        // names both the minutes left and the first goods.
        until { texts(root).containsAll(listOf(phone, "30分钟", "30分钟", "100分钟")) }
        // Goods 1 is chosen by default; the second goods image selects id 2.
        assertEquals(1, mine.viewModel.getSelectedGoodsId())
        mine.binding.goodsImage1.performClick()
        assertEquals(2, mine.viewModel.getSelectedGoodsId())

        // The order is placed for WeChat, which is not installed here: it is cancelled unpaid
        tap(root, "立即充值")
        until { mine.viewModel.orderLoading.value == false && ShadowToast.getTextOfLatestToast() == "付款失败" }

        tap(root, "号码归属地")
        assertEquals(PhoneNumAttrActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        tap(root, "注销账号")
        // This confirm text is the one shown while minutes remain, which buyMinutes() gave this
        // account.
        dialog("您当前是还有可用通话时长，注销账户将删除所有数据，包括可用通话时长，确定要注销账户吗？", BUTTON_POSITIVE)
        until { ShadowToast.getTextOfLatestToast() == "账号已注销" }
        // The prefix covers both login screens, since which one opens depends on the config.
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.startsWith("cn.meltavik.netcall.ui.login.Login"))
        assertNull(AppUtils.getLoginRespData())
    }

    @Test
    fun payTappedWhileTheGoodsCouldNotLoadPlacesNoOrder() {
        val activity = startMain()
        until { AppUtils.isCharge() }
        // Requests now go to a closed port, so the goods cannot load when the page first shows.
        api.setBaseUrl("http://127.0.0.1:1/web")
        val mine = page<MineFragment>(activity, R.id.tabMe)
        tap(mine.requireView(), "立即充值")
        assertFalse(mine.viewModel.orderLoading.value!!)
        // Restores the backend URL for whatever runs next.
        api.setBaseUrl(backend.url() + "/web")
    }
}
