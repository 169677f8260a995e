/*
 * Runs in-app purchases: it loads a goods list, places an order on the MKMP API for the chosen
 * item, hands the returned payment body to the Alipay or WeChat SDK, and then polls the server for
 * the order's final state. Alipay runs blocking on a cached thread pool and reads its result in
 * place. WeChat answers later through an EventBus WXPayResult handled by onWXPayResult, so
 * onCreate must register the view model before paying. Both paths end in queryOrderStatus2, whose
 * polling shares pendingOrderId and two retry counters that placeOrder resets. Outcomes reach the
 * UI through loading LiveData flags and one-shot Event values.
 */
package com.github.dormedor.pay

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.util.crypto.ToastUtils
import app.util.crypto.Logger
import com.alipay.sdk.app.PayTask
import com.github.dormedor.entity.WXPayAppOrderResult
import com.github.dormedor.entity.WXPayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import galbedex.lib.MKMP
import galbedex.lib.entity.AliPayResult
import galbedex.lib.entity.Event
import galbedex.lib.entity.Goods
import galbedex.lib.entity.OrderData
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class PayViewModel : BaseViewModel() {

    /**
     * Counts the 3-second re-polls made while the server still reports the order as unpaid;
     * queryOrderStatus2 caps it at 10 and placeOrder resets it.
     */
    private var unpaidRetryCount: Int = 0
    /**
     * Counts retries after failed or unrecognised query responses, and after the unpaid cap is
     * reached; at 3, checkRetryAndQuery stops polling and reports a timeout.
     */
    private var queryRetryCount: Int = 0

    private val goodsLoading = MutableLiveData<Boolean>()
    val orderLoading = MutableLiveData<Boolean>()
    val queryLoading = MutableLiveData<Boolean>()

    /**
     * Starts as an empty list rather than null, so placeOrder can read value with !! before any
     * goods have loaded.
     */
    val goodsList = MutableLiveData<List<Goods>>().apply { value = emptyList() }
    val paySuccessEvent = MutableLiveData<Event<Unit>>()
    val payTimeoutEvent = MutableLiveData<Event<Unit>>()
    /**
     * Holds the order that is waiting for a WeChat result. An empty value means no order is
     * waiting, and onWXPayResult then skips the status query.
     */
    private var pendingOrderId: String = ""
    /**
     * A cached pool gives each blocking Alipay call and each sleeping poll its own thread.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val userInfoErrorEvent = MutableLiveData<Event<Unit>>()

    private fun payWithAliPay(activity: Activity, data: OrderData) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the executor instead of
        // the calling thread.
        executor.execute { runAliPay(activity, data, this) }
    }

    private fun runAliPay(activity: Activity, orderData: OrderData, model: PayViewModel) {
        val payResult = AliPayResult(PayTask(activity).payV2(orderData.paymentBody!!, true))
        // Uses postValue because this runs on an executor thread.
        model.orderLoading.postValue(false)
        when (payResult.resultStatus) {
            "9000" -> queryOrderStatus2(orderData.orderId!!)
            else -> {
                // Every status other than 9000 cancels the server order first. The toast then
                // differs only for the user-cancel status, which says the payment was cancelled
                // rather than failed.
                MKMP.getInstance().api().cancelOrder(orderData.orderId!!)
                ToastUtils.show(
                    when (payResult.resultStatus) {
                        "其它" -> {
                            Logger.e("PayViewModel", "订单支付失败，其它支付错误")
                            "付款失败"
                        }

                        "4000" -> {
                            Logger.e(
                                "PayViewModel",
                                "订单支付失败，${payResult.memo}，${payResult.result}"
                            )
                            "付款失败"
                        }

                        "5000" -> {
                            Logger.e("PayViewModel", "订单支付失败，重复请求")
                            "付款失败"
                        }

                        "6001" -> {
                            Logger.e("PayViewModel", "订单支付失败，用户取消")
                            "付款已取消"
                        }

                        "6002" -> {
                            Logger.e("PayViewModel", "订单支付失败，网络错误")
                            "付款失败"
                        }

                        else -> {
                            Logger.e("PayViewModel", "订单支付失败，未知错误")
                            "付款失败"
                        }
                    }
                )
            }
        }
    }

    private fun payWithWeChat(activity: Activity, data: OrderData) {
        // Throws when the app does not provide the WeChat pay callback activity
        Class.forName("${activity.packageName}.wxapi.WXPayEntryActivity")
        // Stored before sendReq because the result arrives later in onWXPayResult, which queries
        // this id.
        pendingOrderId = data.orderId!!
        // The class check above sits outside this try, so its exception goes to the caller without
        // cancelling the order; exceptions from parsing or building the request are caught below,
        // cancel the order and clear pendingOrderId.
        try {
            val appOrderResult =
                MKMP.getInstance().api().gson()
                    .fromJson(data.paymentBody!!, WXPayAppOrderResult::class.java)
            saveWxAppId(appOrderResult.appId)
            val wxApi = WXAPIFactory.createWXAPI(activity, appOrderResult.appId)
            val req = PayReq()
            req.appId = appOrderResult.appId
            req.partnerId = appOrderResult.partnerId
            req.prepayId = appOrderResult.prepayId
            req.packageValue = appOrderResult.packageValue
            req.nonceStr = appOrderResult.nonceStr
            req.timeStamp = appOrderResult.timeStamp
            req.sign = appOrderResult.sign
            // When sendReq returns false, no WXPayResult will follow, so the order is cancelled
            // and loading is cleared here.
            if (wxApi.sendReq(req)) {
                Logger.d("PayViewModel", "微信支付调起成功。原始数据：" + data.paymentBody)
            } else {
                MKMP.getInstance().api().cancelOrder(pendingOrderId)
                orderLoading.setValue(false)
                pendingOrderId = ""
                ToastUtils.show("付款失败")
                Logger.e(
                    "PayViewModel",
                    "微信支付调起失败，原始数据：" + data.paymentBody + "，反序列化后：" + MKMP.getInstance()
                        .api()
                        .gson().toJson(appOrderResult)
                )
            }
        } catch (e: Exception) {
            MKMP.getInstance().api().cancelOrder(pendingOrderId)
            pendingOrderId = ""
            orderLoading.setValue(false)
            Logger.e(
                "PayViewModel",
                "微信支付数据解析异常：" + e.message + "，原始数据：" + data.paymentBody
            )
            ToastUtils.show("付款失败")
        }
    }

    /**
     * A goodsId of -1 means use the first item in goodsList whose checked flag is set; loadGoods
     * marks the first item checked.
     */
    fun placeOrder(activity: android.app.Activity, goodsId: Int = -1) {
        // These flags become true when the matching SDK class cannot be loaded, and ordering is
        // refused only when both are missing.
        var aliPay = false
        var wxPay = false
        try {
            Class.forName("com.alipay.sdk.app.PayTask")
        } catch (t: Throwable) {
            Logger.e("PayViewModel", "未依赖支付宝SDK")
            aliPay = true
        }
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory")
        } catch (t: Throwable) {
            Logger.e("PayViewModel", "未依赖微信SDK")
            wxPay = true
        }
        if (aliPay && wxPay) {
            ToastUtils.show("支付发起失败")
            return
        }
        var checkedId = goodsId
        if (goodsId == -1) {
            val target = goodsList.value!!.firstOrNull { it.checked }
            if (target != null) {
                checkedId = target.id!!
            }
        }
        // Reached when no id was passed and no item is checked, which includes the case where
        // goods have not loaded yet.
        if (checkedId == -1) {
            ToastUtils.show("支付发起失败")
            return
        }
        // Fresh counters for this order's status polling.
        unpaidRetryCount = 0
        queryRetryCount = 0
        orderLoading.value = true

        MKMP.getInstance().api().placeOrder(checkedId,
            object : RespDataCallback<OrderData?> {
                public override fun onResponse(
                    isSuccess: Boolean,
                    code: Int,
                    msg: String,
                    data: OrderData?
                ) {
                    orderLoading.value = false
                    if (data != null) {
                        dispatchPayment(activity, data)
                    } else if (msg.contains("操作太")) {
                        ToastUtils.show(msg)
                    } else ToastUtils.show("支付发起失败")

                }
            })
    }

    /**
     * Uses postValue because retries call this from executor threads.
     */
    private fun queryOrderStatus2(orderId: String) {
        queryLoading.postValue(true)
        MKMP.getInstance().api().queryOrderStatus(
            orderId,
            object: RespDataCallback<String?> {
                public override fun onResponse(
                    isSuccess: Boolean,
                    code: Int,
                    msg: String,
                    data: String?
                ) {
                    // Trace for an order that stays unpaid: the first query plus 10 unpaid
                    // re-polls (unpaidRetryCount 0 to 9) run 3 s apart. The 11th unpaid response
                    // falls through to checkRetryAndQuery, which retries at queryRetryCount 0, 1
                    // and 2 and gives up at 3, so at most 14 queries are made.
                    if (isSuccess) {
                        when (data) {
                            "success" -> {
                                pendingOrderId = ""
                                // fetchUserInfo clears queryLoading. paySuccessEvent fires only if
                                // the user info refresh succeeds; otherwise userInfoErrorEvent
                                // fires instead.
                                fetchUserInfo { paySuccessEvent.value = Event(Unit) }
                                return
                            }

                            "closed" -> {
                                pendingOrderId = ""
                                queryLoading.value = false
                                ToastUtils.show("支付超时")
                                return
                            }

                            "refund" -> {
                                pendingOrderId = ""
                                queryLoading.value = false
                                ToastUtils.show("付款已取消")
                                return
                            }

                            // Keep polling while the order is still unpaid
                            "unpaid" -> if (unpaidRetryCount < 10) {
                                executor.execute {
                                    Thread.sleep(3000)
                                    unpaidRetryCount++
                                    queryOrderStatus2(orderId)
                                }
                                return
                            }

                            else -> {}
                        }
                        // Unrecognised states, and unpaid responses after the cap, take the
                        // limited retry path.
                        checkRetryAndQuery(orderId)
                    } else {
                        checkRetryAndQuery(orderId)
                    }
                }
            })
    }

    /**
     * Refreshes user info from the server and clears queryLoading on either outcome, but runs
     * runnable only on success; both successful payment and giving up on polling call this.
     */
    private fun fetchUserInfo(runnable: Runnable) {
        MKMP.getInstance().api().getUserInfo(object : RespCallback {
            override fun onResponse(isSuccess: Boolean, code: Int, message: String) {
                queryLoading.value = false
                if (isSuccess) {
                    runnable.run()
                } else {
                    userInfoErrorEvent.value = Event<Unit>(Unit)
                }
            }
        })
    }

    private fun saveWxAppId(newAppId: String) {
        // getAppConfig must return a config here, or !! throws; the config is saved only when the
        // app id changes.
        val config = AppUtils.getAppConfig()!!
        if (config.wxAppId != newAppId) {
            config.wxAppId = newAppId
            AppUtils.saveAppConfig(config)
        }
    }

    fun loadGoods(filterType: Int? = null) {
        goodsLoading.value = true
        MKMP.getInstance().api().getGoodsList(object : RespDataCallback<List<Goods>> {
            public override fun onResponse(
                isSuccess: Boolean,
                code: Int,
                msg: String,
                list: List<Goods>?
            ) {
                goodsLoading.value = false

                // A null or empty response leaves goodsList unchanged.
                if (list != null && list.isNotEmpty()) {
                    if (filterType == null) {
                        // Pre-selects the first item so that placeOrder has a default.
                        list[0].checked = true
                        goodsList.value = list
                    } else {
                        // Example: filterType 2 with server types [1, 2, 2] gives a two-item list
                        // whose first item is checked. If nothing matches, goodsList becomes
                        // empty, and placeOrder without an id refuses to order.
                        val filteredList = mutableListOf<Goods>()
                        for (v in list) {
                            if (v.type == filterType) {
                                filteredList.add(v)
                            }
                        }
                        if (filteredList.isNotEmpty()) {
                            filteredList[0].checked = true
                        }
                        goodsList.value = filteredList
                    }
                }
            }
        })
    }

    private fun checkRetryAndQuery(orderId: String) {
        // Giving up still refreshes user info before emitting payTimeoutEvent, so the timeout
        // event is skipped if that refresh fails.
        if (queryRetryCount >= 3) {
            pendingOrderId = ""
            queryLoading.setValue(false)
            Logger.e("PayViewModel", "支付结果查询次数已达上限")
            fetchUserInfo(Runnable { this.postPayTimeout() })
        } else {
            executor.execute { this.retryQueryOrder(orderId) }
        }
    }

    private fun postPayTimeout() {
        payTimeoutEvent.setValue(Event<Unit>(Unit))
    }

    /**
     * Runs on the executor and increments the retry count before querying again.
     */
    private fun retryQueryOrder(orderId: String) {
        Thread.sleep(3000)
        queryRetryCount++
        queryOrderStatus2(orderId)
    }

    private fun dispatchPayment(activity: Activity, data: OrderData) {
        // Both payment paths dereference these fields with !!, so an empty value stops here with a
        // failure toast.
        if (TextUtils.isEmpty(data.paymentBody) || TextUtils.isEmpty(data.orderId)) {
            ToastUtils.show("付款失败")
            orderLoading.value = false
            return
        }
        // payMethod 0 routes to Alipay and 1 to WeChat; any other value fails locally without
        // cancelling the order.
        when (data.payMethod) {
            0 -> payWithAliPay(activity, data)
            1 -> payWithWeChat(activity, data)
            else -> {
                ToastUtils.show("付款失败")
                orderLoading.value = false
            }
        }
    }

    fun getGoodsLoading(): MutableLiveData<Boolean> {
        return goodsLoading
    }

    fun getUserInfoErrorEvent(): MutableLiveData<Event<Unit>> {
        return userInfoErrorEvent
    }

    public override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    public override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onWXPayResult(result: WXPayResult) {
        orderLoading.value = false
        // Code -2 is treated as a cancellation and cancels the server order. Any other code defers
        // to the server status query, as long as an order is still pending.
        if (result.code == -2) {
            MKMP.getInstance().api().cancelOrder(pendingOrderId)
            ToastUtils.show("付款已取消")
        } else if (!pendingOrderId.isEmpty()) {
            queryOrderStatus2(pendingOrderId)
        }
    }
}
