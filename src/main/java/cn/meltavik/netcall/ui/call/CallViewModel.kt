/*
 * Drives an outgoing voice call. dial() first asks the backend API whether the number can be
 * called. A CallAvailableEvent delivered over EventBus then carries the channel, whose token is
 * fetched before the dial request is sent and an RTC engine is created and joined to a one-to-one
 * channel. Engine callbacks for the channel, and for the target user matched by the stored event's
 * fromUserId, drive inCallState, the call timer and callEndEvent, while toastEvent carries failure
 * messages to the UI. onCreate must register for push events before they arrive; onDestroy leaves
 * the channel, destroys the engine and reports the elapsed seconds.
 */
package cn.meltavik.netcall.ui.call

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import app.util.crypto.HexUtils
import app.util.crypto.Logger
import app.util.crypto.ToastUtils

import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.entity.CallAvailableEvent
import cn.meltavik.netcall.entity.RefuseAnswerEvent
import cn.meltavik.netcall.rtc.ChannelEventHandler
import cn.meltavik.netcall.rtc.RtcCallbackAdapter

import com.github.commons.base.entity.IntervalTimer
import com.welvavia.rtc.api.Constants
import com.welvavia.rtc.api.RtcChannelConfig
import com.welvavia.rtc.api.RtcEngine
import com.welvavia.rtc.api.RtcEngineConfig
import com.welvavia.rtc.api.RtcMediaStatsObserver
import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats
import com.welvavia.rtc.api.model.stats.RtcSystemStats
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats

import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.PanoTokenInfo
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallViewModel : BaseViewModel(), RtcMediaStatsObserver {
    /**
     * Changed here only by toggleSpeaker and read by onUserJoinIndication; the engine's
     * loudspeaker is set separately through setSpeakerOn.
     */
    val speakerOn = MutableLiveData(false)
    // 是否静音
    val muted = MutableLiveData(false)
    /**
     * Read only when dial(info) sends the dial request, so changing it afterwards does not affect
     * the current call.
     */
    private var anonymous = false
    val callEndEvent = MutableLiveData<Event<Unit>>()
    val timerText = MutableLiveData<String>()
    val toastEvent = MutableLiveData<Event<String>>()
    val phoneNumber = MutableLiveData<String>()
    /**
     * Holds the last CallAvailableEvent with canCall true. Its fromUserId identifies the target in
     * engine callbacks and in RefuseAnswerEvent, and its channelId is what notifyCallEnd reports.
     */
    private var callAvailableEvent: CallAvailableEvent? = null
    /**
     * Counts timer ticks and is never reset, so notifyCallEnd reports the total tick count of this
     * view model.
     */
    private var elapsedSeconds = 0
    private var rtcEngine: RtcEngine? = null
    /**
     * True only between a successful onChannelJoinConfirm and onChannelLeaveIndication; onDestroy
     * uses it to decide whether leaveChannel is needed.
     */
    private var channelJoined = false
    val inCallState = MutableLiveData(false)
    /**
     * Pre-increment makes the first tick show 1, and the third shows formatDuration(3). postValue
     * is used because LiveData allows it from a background thread, unlike setting value.
     */
    private val timer = object : IntervalTimer(false) {
        override fun onTick() {
            val seconds = ++elapsedSeconds
            timerText.postValue(HexUtils.formatDuration(seconds))
        }
    }

    /**
     * phoneNumber must be set before calling, or the !! throws. This method only reports failures;
     * the call continues in onPushEvent when a CallAvailableEvent arrives.
     */
    fun dial() {
// 检测是否可通话
        MKMP.getInstance().api().askIfCanCall(phoneNumber.value!!, object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                // Checked before success, so code 307 shows its own message whatever the success
                // flag is.
                if (code == 307) {
                    toastEvent.value = Event("您拨打的号码不在线")
                    return
                }
                if (!success) {
                    toastEvent.value = Event("拨打失败")
                    Logger.log("CallViewModel", "拨打失败：$msg")
                }
            }
        })
    }

    /**
     * Sends the dial request with the channel from the token info and starts the engine only when
     * the request succeeds. info.channelId must be non-null or the !! throws.
     */
    private fun dial(info: PanoTokenInfo?) {
        if (info == null) {
            toastEvent.value = Event("拨打失败")
            return
        }
        MKMP.getInstance().api().dial(phoneNumber.value!!, anonymous, info.channelId!!,
                object : RespCallback {
                    override fun onResponse(success: Boolean, code: Int, msg: String) {
                        if (success) {
                            initEngine(info)
                        } else {
                            Logger.log("CallViewModel", "拨号失败：$msg")
                            // Codes other than 307 and 324 all fall back to the generic failure
                            // message.
                            when (code) {
                                307 -> toastEvent.value = Event("您拨打的号码未在我平台注册")
                                // 324 余额不足
                                324 -> toastEvent.value = Event("余额不足")
                                else -> toastEvent.value = Event("拨打失败")
                            }
                        }
                    }
                })
    }

    /**
     * Called from onPushEvent with the event's channel. Only a successful response with non-null
     * info moves on to dial(info); every other result ends the attempt with a failure toast.
     */
    private fun fetchPanoToken(channelId: String) {
        MKMP.getInstance().api().getPanoTokenInfo(channelId, object : RespDataCallback<PanoTokenInfo?> {
            override fun onResponse(success: Boolean, code: Int, msg: String, info: PanoTokenInfo?) {
                if (success && info != null) {
                    dial(info)
                    Logger.log("CallViewModel", "pano token获取成功")
                } else {
                    Logger.log("CallViewModel", "pano token获取失败：$msg")
                    toastEvent.value = Event("拨打失败")
                }
            }
        })
    }

    private val engineListener = CallEngineEvents()
    /**
     * Builds the engine from the token info's app id. The engine reports back through
     * engineListener and uses this view model as its stats observer.
     */
    private fun initEngine(tokenInfo: PanoTokenInfo) {
// Create an RTC engine and set callback for the SDK
        val config = RtcEngineConfig()
        config.appId = tokenInfo.panoAppId// Pano cloud service validation server. Should be set to "api.pano.video"
        config.server = "api.pano.video"
        config.context = MyApplication.getInstance()
        config.callback = RtcCallbackAdapter(engineListener)
        config.audioAecType = Constants.AudioAecType.Default
        config.videoCodecHwAcceleration = false
        // A creation exception is only printed, so the null check below handles both a throw and a
        // null result.
        try {
            rtcEngine = RtcEngine.create(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (rtcEngine == null) {
            toastEvent.value = Event("拨打失败")
            return
        }
        rtcEngine!!.setMediaStatsObserver(this)
        // The engine starts with the loudspeaker off whatever speakerOn holds; only setSpeakerOn
        // changes it afterwards.
        rtcEngine!!.setLoudspeakerStatus(false)
        // The microphone follows muted, which the user may have toggled before the engine existed.
        if (muted.value == true) rtcEngine!!.muteAudio() else rtcEngine!!.unmuteAudio()
        joinChannel(tokenInfo)
    }

    /**
     * The join result arrives asynchronously in onChannelJoinConfirm.
     */
    private fun joinChannel(tokenInfo: PanoTokenInfo) {
        val channelConfig = RtcChannelConfig()
// Set a user name for this user.
        channelConfig.userName = AppUtils.packageName + "_" + AppUtils.getUsername()
        channelConfig.mode_1v1 = true
        // 1 shl 0 equals 1.
        channelConfig.serviceFlags = 1 shl 0
        channelConfig.subscribeAudioAll = true
        if (rtcEngine != null) {
            // userId is a string parsed to Long, so "42" becomes 42L; a null userId throws on !!,
            // and non-numeric text throws NumberFormatException.
            rtcEngine!!.joinChannel(tokenInfo.token, tokenInfo.channelId,
                    tokenInfo.userId!!.toLong(), channelConfig)
        }
    }

    /**
     * Required because initEngine registers this object as the media stats observer; every
     * statistics callback below ignores its data.
     */
    override fun onScreenSendStats(stats: RtcVideoSendStats?) {
    }

    override fun onAudioRecvStats(stats: RtcAudioRecvStats?) {
    }

    override fun onAudioSendStats(stats: RtcAudioSendStats?) {
    }

    override fun onScreenRecvStats(stats: RtcVideoRecvStats?) {
    }

    override fun onSystemStats(stats: RtcSystemStats?) {
    }

    override fun onVideoBweStats(stats: RtcVideoBweStats?) {
    }

    override fun onVideoRecvStats(stats: RtcVideoRecvStats?) {
    }

    override fun onVideoSendStats(stats: RtcVideoSendStats?) {
    }

    /**
     * Only the target user's join and leave, the channel join confirmation and the channel leave
     * change state; audio callbacks only log, and the rest do nothing.
     */
    private inner class CallEngineEvents : ChannelEventHandler() {
        override fun onUserJoinIndication(userId: Long, userName: String?) {
            Logger.d("CallViewModel", "onUserJoinIndication：$userId")
// 当目标用户和当前用户在同一个频道时则认为目标用户接听电话
            if (userId.toString() == callAvailableEvent?.fromUserId) {
                inCallState.value = true
                if (speakerOn.value != true) {
                    // If the local side has not turned the speaker on, a hint to use the
                    // earpiece is shown.
                    ToastUtils.show("请使用听筒接听")
                }
            }
        }

        override fun onFirstVideoDataReceived(userId: Long) {
        }

        override fun onFirstScreenDataReceived(userId: Long) {
        }

        override fun onFirstAudioDataReceived(userId: Long) {
        }

        override fun onUserLeaveIndication(
                userId: Long,
                reason: Constants.UserLeaveReason?
        ) {
            Logger.d("CallViewModel", "onUserLeaveIndication：$userId")
// 当目标用户和当前用户在同一个频道时则认为目标用户离开房间
            if (userId.toString() == callAvailableEvent?.fromUserId) {
                inCallState.value = false
                callEndEvent.value = Event(Unit)
            }
        }

        override fun onUserVideoStart(userId: Long, maxProfile: Constants.VideoProfileType?) {
        }

        override fun onUserVideoStop(userId: Long) {
        }

        override fun onUserVideoMute(userId: Long) {
        }

        override fun onUserVideoUnmute(userId: Long) {
        }

        override fun onUserVideoSubscribe(userId: Long, result: Constants.MediaSubscribeResult?) {
        }

        override fun onUserScreenStart(userId: Long) {
        }

        override fun onUserScreenStop(userId: Long) {
        }

        override fun onUserScreenMute(userId: Long) {
        }

        override fun onUserScreenUnmute(userId: Long) {
        }

        override fun onUserScreenSubscribe(userId: Long, result: Constants.MediaSubscribeResult?) {
        }

        override fun onUserAudioStart(userId: Long) {
            Logger.d("CallViewModel", "onUserAudioStart：$userId")
        }

        override fun onUserAudioStop(userId: Long) {
            Logger.d("CallViewModel", "onUserAudioStop：$userId")
        }

        override fun onUserAudioMute(userId: Long) {
            Logger.d("CallViewModel", "onUserAudioMute：$userId")
        }

        override fun onUserAudioUnmute(userId: Long) {
            Logger.d("CallViewModel", "onUserAudioUnmute：$userId")
        }

        override fun onUserAudioSubscribe(userId: Long, result: Constants.MediaSubscribeResult?) {
            Logger.d("CallViewModel", "onUserAudioSubscribe：$userId，result：${result?.name}")
        }

        override fun onChannelJoinConfirm(result: Constants.QResult?) {
            // Any result other than OK, including null, counts as a failed join and shows a
            // failure toast.
            channelJoined = result == Constants.QResult.OK
            if (channelJoined) {
// 呼叫时长开始计时
                timer.start(0, 1000)
                // Audio is started only after the join is confirmed, together with the call timer.
                rtcEngine?.startAudio()
            } else {
                toastEvent.value = Event("拨打失败")
            }
        }

        override fun onChannelLeaveIndication(reason: Constants.QResult?) {
            // Clearing the flag stops onDestroy from calling leaveChannel again on a channel
            // already left.
            channelJoined = false
            inCallState.value = false
            callEndEvent.value = Event(Unit)
        }

        override fun onChannelCountDown(remain: Long) {
        }

        override fun onChannelFailover(status: Constants.FailoverState?) {
        }

        override fun onWhiteboardStart() {
        }

        override fun onWhiteboardAvailable() {
        }

        override fun onWhiteboardStop() {
        }

        override fun onWhiteboardUnavailable() {
        }

        override fun onVideoDeviceStateChanged(
                deviceId: String?,
                deviceType: Constants.VideoDeviceType?,
                deviceState: Constants.VideoDeviceState?
        ) {
        }

        override fun onAudioDeviceStateChanged(
                deviceId: String?,
                deviceType: Constants.AudioDeviceType?,
                deviceState: Constants.AudioDeviceState?
        ) {
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Tear-down order: stop push events, leave the channel if joined, stop the timer, drop and
     * destroy the engine, then report the call length.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        if (channelJoined) {
            rtcEngine?.run {
                leaveChannel()
            }
        }
        timer.stop()
        // With the reference cleared, later setSpeakerOn and toggleMute calls skip the engine.
        rtcEngine = null
        RtcEngine.destroy()
        notifyCallEnd()
    }

    private fun notifyCallEnd() {
        // Runs only after a CallAvailableEvent with a channelId was stored, and reports
        // elapsedSeconds even when it is 0 because the channel was never joined.
        callAvailableEvent?.channelId?.let {
            MKMP.getInstance().api().notifyEnd(it, elapsedSeconds)
        }
    }

    /**
     * Delivered on the main thread, so the LiveData values can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushEvent(event: CallAvailableEvent) {
        // canCall may be null, which is handled like false.
        if (event.canCall == true) {
            // The event is stored before the channelId check, so a later RefuseAnswerEvent is
            // still matched even when the dial fails here.
            callAvailableEvent = event
            if (event.channelId == null) {
                toastEvent.value = Event("拨打失败")
            } else {
                fetchPanoToken(event.channelId!!)
            }
        } else {
            // A reason matching none of the three branches shows no message.
            when (event.reason) {
                "余额不足" -> {
                    toastEvent.value = Event("对方余额不足，无法接听")
                }
                "未登录" -> {
                    toastEvent.value = Event("对方未登录APP，无法接听")
                }
                "正在通话中" -> {
                    toastEvent.value = Event("对方正在通话中")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushEvent(event: RefuseAnswerEvent) {
        val fromUserId = event.fromUserId
        // Null or empty sender ids are ignored, and so is a refusal from anyone but the stored
        // target.
        if (fromUserId != null && fromUserId.isNotEmpty()) {
            if (fromUserId == callAvailableEvent?.fromUserId) {
                toastEvent.value = Event("对方正忙")
            }
        }
    }

    fun isAnonymous(): Boolean = anonymous

    fun setAnonymous(anonymous: Boolean) {
        this.anonymous = anonymous
    }

    /**
     * Only switches the engine's loudspeaker, and does nothing before initEngine or after
     * onDestroy; speakerOn is left unchanged.
     */
    fun setSpeakerOn(on: Boolean) {
        rtcEngine?.run {
            setLoudspeakerStatus(on)
        }
    }

    fun toggleMute() {
        // The !! relies on muted starting as false and never being set to null. The LiveData is
        // updated even without an engine, so initEngine can apply it later.
        muted.value = !muted.value!!
        if (muted.value == true) {
            rtcEngine?.muteAudio()
        } else {
            rtcEngine?.unmuteAudio()
        }
    }

    fun toggleSpeaker() {
        // The activity observes speakerOn and applies it to the engine; it also decides whether the
        // earpiece hint is shown when the target joins.
        speakerOn.value = !speakerOn.value!!
    }
}
