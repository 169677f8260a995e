package com.github.dormedor.pay

import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.tencent.mm.opensdk.modelpay.PayResp
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.OrderData
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.net.impl.ApiTestBase
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.wxapi.WXPayEntryActivity

/** Pay flow of the view model against the backend server replacement; no payment completes here. */
class PayViewModelTest : ApiTestBase() {
    private lateinit var backend: BackendServer
    private lateinit var activity: FragmentActivity
    private val viewModel = PayViewModel()

    @Before
    fun startBackend() {
        // Port 0 lets the system pick a free port, and url() reports the port that was bound, so
        // parallel runs do not clash.
        backend = BackendServer.start(0)
        api.setBaseUrl(backend.url() + "/web")
        // The order and duration calls below need a logged-in account; a failed register or login
        // stops the test here rather than with a vaguer error later.
        assertTrue(await<Answer<Unit>> { api.register("13300133000", "secret1", plain(it)) }.success)
        assertTrue(await<Answer<LoginRespData>> { api.loginByPassword("13300133000", "secret1", data(it)) }.success)
        // The config the app keeps from start-up; WeChat pay writes its app id into it
        AppUtils.saveAppConfig(AppConfig())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        viewModel.bindLifecycle(activity.lifecycle)
    }

    @After
    fun stopBackend() {
        viewModel.onDestroy(activity)
        backend.stop()
    }

    /** The order WeChat was opened for: the view model waits for its result (the WeChat app is absent here). */
    private fun awaitWeChatFor(orderId: String) {
        // The field is private and set by reflection, so renaming pendingOrderId in PayViewModel
        // breaks these tests at run time, not at compile time.
        PayViewModel::class.java.getDeclaredField("pendingOrderId").apply { isAccessible = true }.set(viewModel, orderId)
    }

    /** The WeChat callback screen receives a pay response with [errCode]. */
    private fun wechatAnswers(errCode: Int) {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { this.errCode = errCode })
        // The entry screen must close itself once it has passed the response on.
        assertTrue(entry.isFinishing)
    }

    private fun minutes() = await<Answer<RemainingDuration>> { api.getRemainingDuration(data(it)) }.data!!.minutes

    /**
     * Goods id 1; the non-null assertions fail the test if the server answers without an order id.
     */
    private fun order() = await<Answer<OrderData>> { api.placeOrder(1, data(it)) }.data!!.orderId!!

    @Test
    fun goodsShownAndAnOrderThatCannotBePaidIsCancelled() {
        viewModel.loadGoods()
        until { viewModel.goodsList.value!!.size == 3 }
        // Of the three goods, only the first starts out selected.
        assertEquals(listOf(true, false, false), viewModel.goodsList.value!!.map { it.checked })

        viewModel.placeOrder(activity)
        // The loading flag is set synchronously, before the server has answered.
        assertEquals(true, viewModel.orderLoading.value)
        // The server answers a WeChat order; without the WeChat app the request is not sent and the order is cancelled
        until { viewModel.orderLoading.value == false && ShadowToast.getTextOfLatestToast() == "付款失败" }
        assertEquals(0, minutes())
        assertFalse(AppUtils.isVip)
    }

    @Test
    fun paidOrderEndsThePollingInSuccessWithFreshUserInfo() {
        val orderId = order()
        // Expiry one day ahead (86_400_000 ms = 24 h). The check below shows the user is not yet
        // VIP, so VIP can only come from the user info fetched after payment.
        backend.setVipExpires("13300133000", System.currentTimeMillis() + 86_400_000)
        backend.markPaid(orderId)
        assertFalse(AppUtils.isVip)
        awaitWeChatFor(orderId)
        wechatAnswers(0)
        until { viewModel.paySuccessEvent.value != null }
        assertEquals(false, viewModel.queryLoading.value)
        assertTrue(AppUtils.isVip)
        assertNull(viewModel.payTimeoutEvent.value)
    }

    @Test
    fun cancelledPayClosesTheOrderAndUnknownOrderTimesOut() {
        val orderId = order()
        awaitWeChatFor(orderId)
        wechatAnswers(-2)
        // errCode -2 makes the view model close the order on the server; the status is polled
        // until it reads "closed".
        until { await<Answer<String>> { api.queryOrderStatus(orderId, data(it)) }.data == "closed" }
        assertNull(viewModel.paySuccessEvent.value)

        // The server never answers a state for this order: after 3 retries the view model gives up
        awaitWeChatFor("0")
        wechatAnswers(0)
        until { viewModel.payTimeoutEvent.value != null }
        assertEquals(false, viewModel.queryLoading.value)
        assertNull(viewModel.paySuccessEvent.value)
        // Nothing was credited for the order that timed out.
        assertEquals(0, minutes())
    }
}
