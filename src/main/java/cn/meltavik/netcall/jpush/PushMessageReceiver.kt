/*
 * Receives JPush callbacks for custom messages and notifications and turns their JSON extras into
 * call-signalling actions. Both onMessage and onNotifyMessageArrived feed handleMessage. While the
 * user is logged in, it reads msgType from the extras and then parses the same JSON again into the
 * class for that type. By type it answers a can-call query through replyCanCall, posts an event on
 * the default EventBus, opens the answer-call screen or schedules a throttled balance refresh.
 * Alias, tag, tag-check and mobile-number results go to the PushResultDispatcher singleton before
 * the base class runs; the remaining callbacks log or do nothing.
 */
package cn.meltavik.netcall.jpush

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.util.crypto.Logger
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.entity.AskIfCanCallEvent
import cn.meltavik.netcall.entity.CallAvailableEvent
import cn.meltavik.netcall.entity.DialEvent
import cn.meltavik.netcall.entity.PushEvent
import cn.meltavik.netcall.entity.RefuseAnswerEvent
import galbedex.lib.MKMP
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus

class PushMessageReceiver : JPushMessageReceiver() {
    
    override fun onMultiActionClicked(context: Context?, intent: Intent) {
    }
    
    override fun onNotifyMessageOpened(
        context: Context?,
        message: NotificationMessage?,
    ) {
    }
    
    /**
     * A custom message follows the same path as a notification but with isNotify false; a null
     * message is ignored.
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        if (message != null) {
            handleMessage(
                context,
                false,
                message.messageId,
                message.title,
                message.message,
                message.extra,
            )
        }
    }
    
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // The shared dispatcher is called first, then the base receiver does its own handling; the
        // tag, tag-check and mobile-number callbacks below follow the same order.
        PushResultDispatcher.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }
    
    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushResultDispatcher.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }
    
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Logger.e(TAG, "[onCommandResult] $cmdMessage")
    }
    
    override fun onConnected(context: Context?, isConnected: Boolean) {
        Logger.e(TAG, "[onConnected] $isConnected")
    }
    
    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushResultDispatcher.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }
    
    override fun onNotifyMessageArrived(
        context: Context?,
        message: NotificationMessage,
    ) {
        Logger.e(TAG, "[onNotifyMessageArrived] $message")
        // Arriving notifications map their title, content and extras onto the same parameters as
        // custom messages, with isNotify true.
        handleMessage(
            context, true,
            message.msgId,
            message.notificationTitle,
            message.notificationContent,
            message.notificationExtras,
        )
    }
    
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Logger.e(TAG, "[onNotifyMessageDismiss] $message")
    }
    
    override fun onRegister(context: Context?, registrationId: String) {
        Logger.e(TAG, "[onRegister] $registrationId")
    }
    
    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushResultDispatcher.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }
    
    companion object {
        private const val TAG = "PushMessageReceiver"
        // Kept for the process: the platform delivers each push to a new receiver instance
        private var lastNotifyTime: Long = 0
        /**
         * Called only from the type-9 branch, on the main thread, one second after that push is
         * accepted.
         */
        private fun refreshBalance() {
            MKMP.getInstance().api().checkTokenExpires(false)
        }
    }
    
    /**
     * Answers a caller's can-call query with notifyIfCanCall. Checks run in order: login, an open
     * answer-call screen, an open outgoing-call screen, then the remaining duration for charged
     * accounts. The first failing check sends false with a reason text; true is sent only when
     * every check passes.
     */
    private fun replyCanCall(toUserId: String) {
        if (!AppUtils.isLoggedIn) {
            MKMP.getInstance().api().notifyIfCanCall(toUserId, false, "未登录")
            return
        }
        if (Navigator.isAnswerCallOpen()) {
            MKMP.getInstance().api().notifyIfCanCall(toUserId, false, "正在通话中")
            return
        }
        if (Navigator.isCallOpen()) {
            MKMP.getInstance().api().notifyIfCanCall(toUserId, false, "正在通话中")
            return
        }
        val remaining = CallUtils.loadRemainingDuration()
        // Duration matters only when AppUtils.isCharge() holds; otherwise the call is allowed even
        // if remaining is null. When charged, no stored duration or minutes of 0 or less refuses,
        // while 5 minutes passes.
        if (AppUtils.isCharge()) {
            if (remaining == null) {
                MKMP.getInstance().api().notifyIfCanCall(toUserId, false, "余额不足")
                return
            } else if (remaining.minutes!! <= 0) {
                // 余额不足
                MKMP.getInstance().api().notifyIfCanCall(toUserId, false, "余额不足")
                return
            }
        }
        MKMP.getInstance().api().notifyIfCanCall(toUserId, true)
    }
    
    private fun handleMessage(
        context: Context?,
        isNotify: Boolean,
        msgId: String,
        title: String?,
        msgContent: String?,
        extras: String?,
    ) {
        Logger.d(
            TAG,
            "isNotify = ${isNotify}, msgId = ${msgId}, title = ${title}, msgContent = ${msgContent}, extras = ${extras}"
        )
        // Pushes arriving while logged out are dropped after being logged.
        if (!AppUtils.isLoggedIn) {
            return
        }
        try {
            // Null extras give no event, so nothing else happens; malformed JSON throws into the
            // catch below.
            val pushEvent = if (extras != null) {
                MyApplication.gson.fromJson(
                    extras,
                    PushEvent::class.java
                )
            } else {
                null
            }
            // Types other than 9 and 12 to 16 match no branch and are ignored.
            pushEvent?.let { push ->
                when (push.msgType) {
                    12 -> { // 询问是否可以拨打电话
                        val askIfCanCallEvent = MyApplication.gson.fromJson(
                            extras,
                            AskIfCanCallEvent::class.java
                        )
                        // fromUserId is forced non-null; a missing value throws into the catch
                        // below, so no reply is sent.
                        askIfCanCallEvent?.also { event ->
                            replyCanCall(event.fromUserId!!)
                        }
                    }
                    13 -> { // 获取到返回的消息
                        // 拨打电话
                        val callAvailableEvent = MyApplication.gson.fromJson(
                            extras,
                            CallAvailableEvent::class.java
                        )
                        // Posted on the default EventBus for its subscribers to act on the
                        // callee's answer.
                        callAvailableEvent?.also { event ->
                            EventBus.getDefault().post(event)
                        }
                    }
                    14 -> { // 接听电话
                        val dialEvent =
                            MyApplication.gson.fromJson(extras, DialEvent::class.java)
                        // The callback's context can be null, so the application instance supplies
                        // the Context for opening the answer screen.
                        dialEvent?.also { event ->
                            Navigator.openAnswerCall(context ?: MyApplication.getInstance(), event)
                        }
                    }
                    15 -> { // 拒接电话
                        val refuseAnswerEvent = MyApplication.gson.fromJson(
                            extras,
                            RefuseAnswerEvent::class.java
                        )
                        refuseAnswerEvent?.also { event ->
                            EventBus.getDefault().post(event)
                        }
                    }
                    16 -> { // 挂断电话
                        // Hang-up carries no payload: a fixed action string is posted as the
                        // event, so subscribers must receive a String.
                        EventBus.getDefault().post("cn.mkcx.loc.ACTION_ON_HANG_UP")
                    }
                    9 -> { // 拨打成功后刷新余额
                        // While the main screen is closed the push is discarded without touching
                        // lastNotifyTime.
                        if (Navigator.isMainOpen()) {
                            // Refreshes the balance at most once per 60,000 ms. For example, a
                            // second type-9 push 30 s after the first is dropped. lastNotifyTime
                            // starts at 0, so the first push always passes, and it is shared by all
                            // receiver instances.
                            if (System.currentTimeMillis() - lastNotifyTime > 1 * 60 * 1000L) {
                                // The timestamp is recorded when the refresh is scheduled, not
                                // when it runs.
                                lastNotifyTime = System.currentTimeMillis()
                                // Posting to the main looper runs the refresh on the UI thread
                                // 1000 ms later.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    refreshBalance()
                                }, 1000)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse error, null assertion or exception from a branch is printed and swallowed,
            // so it does not propagate to the push SDK.
            e.printStackTrace()
        }
    }
}
