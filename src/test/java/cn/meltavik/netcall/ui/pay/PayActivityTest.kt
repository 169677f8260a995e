/*
 * Tests PayActivity: the goods grid, which item is checked and then ordered, closing on success,
 * and the cancel-pay event posted on back or timeout unless the user is VIP. Most tests queue JSON
 * answers on the ApiTestBase server with respond() and read the requests back in order with
 * takeRequest; the Alipay test uses a BackendServer instead. Events are caught by registering the
 * test itself on EventBus, and each screen opened is paused, stopped and destroyed after the test.
 */
package cn.meltavik.netcall.ui.pay

import android.app.Activity
import android.graphics.Paint
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import cn.meltavik.netcall.databinding.VipGoodsItemBinding
import com.github.dormedor.pay.PayViewModel
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.Event
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.entity.UserInfo
import galbedex.lib.net.impl.ApiTestBase
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R
import java.util.concurrent.TimeUnit

/** The pay screen; no payment completes here. */
class PayActivityTest : ApiTestBase() {
    /**
     * Every String event onEvent receives while the test is registered on EventBus.
     */
    private val posted = mutableListOf<String>()
    private val screens = mutableListOf<ActivityController<PayActivity>>()

    @Before
    fun notVip() {
        AppUtils.clearLoginRespData()
        AppUtils.saveAppConfig(AppConfig())
    }

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
    }

    /** Opens the screen once its goods have loaded (from the test's server unless another is set). */
    private fun open(): PayActivity {
        // Queued before the activity is built, so the screen's first request, for the goods, gets
        // these three items.
        respond("""{"code":200,"msg":"ok","data":[{"id":1,"name":"30分钟","nowPrice":"6.00","originPrice":"9.00"},
            {"id":2,"name":"100分钟","nowPrice":"18.00","originPrice":"30.00"},{"id":3,"name":"300分钟","nowPrice":"48.00","originPrice":"90.00"}]}""")
        return Robolectric.buildActivity(PayActivity::class.java).also { screens += it }.setup().get().also {
            until { it.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        }
    }

    /** The goods items as the grid lays them out. */
    private fun items(activity: PayActivity): List<VipGoodsItemBinding> {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring 900 px wide exactly and at most 900 px high, then laying out, makes the
        // RecyclerView create its item views; without it childCount stays 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 900, grid.measuredHeight)
        return (0 until grid.childCount).map { DataBindingUtil.getBinding<VipGoodsItemBinding>(grid.getChildAt(it))!! }
    }

    @Subscribe
    fun onEvent(action: String) {
        posted += action
    }

    @Test
    fun goodsShownInAGridAndTheChosenOneIsOrdered() {
        val activity = open()
        assertEquals(3, (activity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager as GridLayoutManager).spanCount)
        var goods = items(activity)
        // The first goods is checked by default.
        assertEquals(listOf(true, false, false), goods.map { it.goods!!.checked })
        assertEquals("90.00", goods[2].tvOriginPrice.text.toString())
        // Every original price is drawn struck through.
        assertTrue(goods.all { it.tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0 })

        goods[2].root.performClick()
        // Read again after the click, so the checked states come from a fresh layout.
        goods = items(activity)
        assertEquals(listOf(false, false, true), goods.map { it.goods!!.checked })

        // Answers are served in queue order: first the order for the chosen goods, then the
        // cancel.
        respond("""{"code":200,"msg":"ok","data":{"orderId":"o7","payMethod":1,"paymentBody":"{\"appId\":\"wx7\"}"}}""")
        respond("""{"code":200,"msg":"ok","data":"closed"}""")
        activity.findViewById<View>(R.id.tvPay).performClick()
        // Without the WeChat app the pay request is not sent, and the order is cancelled
        until { ShadowToast.getTextOfLatestToast() == "付款失败" }
        // The first request taken is the goods list from open(), then the order with goodsId 3,
        // then the cancel with the order id.
        server.takeRequest(10, TimeUnit.SECONDS)
        assertEquals("3", fields(server.takeRequest(10, TimeUnit.SECONDS)!!)["goodsId"])
        assertEquals("o7", fields(server.takeRequest(10, TimeUnit.SECONDS)!!)["orderId"])
        // The WeChat app id is taken from the order's paymentBody and saved into the config.
        assertEquals("wx7", AppUtils.getAppConfig()!!.wxAppId)
    }

    @Test
    fun alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        val backend = BackendServer.start(0)
        try {
            api.setBaseUrl(backend.url() + "/web")
            assertTrue(await<Answer<Unit>> { api.register("13300133001", "secret1", plain(it)) }.success)
            assertTrue(await<Answer<LoginRespData>> { api.loginByPassword("13300133001", "secret1", data(it)) }.success)
            // WeChat pay off and Alipay on makes the screen pay through Alipay.
            AppUtils.saveAppConfig(AppConfig().apply { supportWechatPay = false; supportAlipay = true })
            open().findViewById<View>(R.id.tvPay).performClick()
            // The Alipay SDK runs for real and answers without a payment: the order is cancelled
            until { ShadowToast.getTextOfLatestToast() == "付款失败" }
            // Zero minutes on the server confirms the order was never paid.
            assertEquals(0, await<Answer<RemainingDuration>> { api.getRemainingDuration(data(it)) }.data!!.minutes)
            assertFalse(AppUtils.isVip)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun paidOrderClosesTheScreenWithOk() {
        val activity = open()
        // Setting the success event finishes the screen with RESULT_OK.
        ViewModelProvider(activity).get(PayViewModel::class.java).paySuccessEvent.value = Event(Unit)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun backAndTimeoutPostTheCancelPayEventUnlessVip() {
        EventBus.getDefault().register(this)
        try {
            var activity = open()
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
            activity = open()
            ViewModelProvider(activity).get(PayViewModel::class.java).payTimeoutEvent.value = Event(Unit)
            assertTrue(activity.isFinishing)
            // One cancel event for the back press and one for the timeout.
            assertEquals(2, posted.count { it == "cn.patana.animcamera.ACTION_ON_CANCEL_PAY" })

            // VIP until one day from now (86,400,000 ms) suppresses the event.
            AppUtils.saveLoginRespData(LoginRespData().apply {
                userInfo = UserInfo().apply { vipExpires = System.currentTimeMillis() + 86_400_000 }
            })
            activity = open()
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
            // Still two: the VIP back press posted nothing.
            assertEquals(2, posted.count { it == "cn.patana.animcamera.ACTION_ON_CANCEL_PAY" })
        } finally {
            EventBus.getDefault().unregister(this)
            // Unregisters and clears the VIP login even if an assertion failed, so no later test
            // inherits them.
            AppUtils.clearLoginRespData()
        }
    }
}
