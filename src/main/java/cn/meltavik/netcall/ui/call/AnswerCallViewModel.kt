/*
 * Holds the state of one incoming call and drives the RTC engine behind it. requestToken fetches
 * token info for the DialEvent's channel, and on success initEngine creates the engine;
 * joinChannel then joins with that token. engineListener turns engine callbacks into the
 * connected, hangUpEvent and toastEvent LiveData the activity observes, and it starts the per-tick
 * duration counter once a join is confirmed. Calls must go dialEvent, then requestToken, then
 * joinChannel. onDestroy leaves the channel if joined, stops the timer, destroys the engine and
 * reports the counted duration.
 */
package cn.meltavik.netcall.ui.call

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.util.crypto.HexUtils
import app.util.crypto.Logger
import app.util.crypto.ToastUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.entity.DialEvent
import cn.meltavik.netcall.rtc.ChannelEventHandler
import cn.meltavik.netcall.rtc.RtcCallbackAdapter
import com.github.commons.base.entity.IntervalTimer
import com.welvavia.rtc.api.Constants
import com.welvavia.rtc.api.Constants.AudioDeviceState
import com.welvavia.rtc.api.Constants.AudioDeviceType
import com.welvavia.rtc.api.Constants.FailoverState
import com.welvavia.rtc.api.Constants.QResult
import com.welvavia.rtc.api.Constants.UserLeaveReason
import com.welvavia.rtc.api.Constants.VideoDeviceState
import com.welvavia.rtc.api.Constants.VideoDeviceType
import com.welvavia.rtc.api.Constants.VideoProfileType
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
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class AnswerCallViewModel: BaseViewModel(), RtcMediaStatsObserver {

    /**
     * Set by the activity right after parsing the intent; reading it earlier throws.
     */
    lateinit var dialEvent: DialEvent

    /**
     * Only records the choice; the activity's observer pushes each change into setLoudspeaker.
     */
    val speakerOn = MutableLiveData<Boolean>().apply { value = false }
    val muted = MutableLiveData<Boolean>().apply { value = false }

    val callerName = MutableLiveData<String>()
    val hangUpEvent = MutableLiveData<Event<Unit>>()
    val durationText = MutableLiveData<String>()
    /**
     * Counts timer ticks after a confirmed join and is reported by notifyCallEnd; for example, 65
     * ticks give 65, which is passed to HexUtils.formatDuration for display.
     */
    private var callDuration = 0

    private val callTimer = object : IntervalTimer(false) {
        override fun onTick() {
            // postValue can be called from any thread, unlike the setValue used by the other
            // updates here.
            callDuration++
            durationText.postValue(HexUtils.formatDuration(callDuration))
        }
    }
    // ---- RTC 状态 ----
    private var rtcEngine: RtcEngine? = null
    /**
     * Decides whether onDestroy must call leaveChannel.
     */
    private var joined = false
    /**
     * Set only when a token request succeeds with data; joinChannel and notifyCallEnd both do
     * nothing useful while it is null.
     */
    private var tokenInfo: PanoTokenInfo? = null

    val tokenReady = MutableLiveData<Boolean>().apply { value = false }
    val toastEvent = MutableLiveData<Event<String>>()
    val connected = MutableLiveData<Boolean>().apply { value = false }

    private val engineListener = object : ChannelEventHandler() {
        override fun onChannelCountDown(remain: Long) {
        }

        override fun onChannelJoinConfirm(result: QResult?) {
            // Any result other than OK, including null, counts as a failed join.
            joined = result == QResult.OK
            if (joined) {
                // The timer starts only here, so the duration covers connected time and not
                // ringing time.
                callTimer.start(0, 1_000)
                connected.value = true
                rtcEngine?.startAudio()
            } else {
                // The activity closes the page on any toast event.
                toastEvent.value = Event("通话建立失败")
            }
        }

        override fun onChannelLeaveIndication(result: QResult?) {
            joined = false
            connected.value = false
            hangUpEvent.value = Event(Unit)
        }

        override fun onUserAudioMute(userId: Long) {
            Logger.debug("AnswerCallViewModel", "onUserAudioMute：$userId")
        }

        override fun onUserAudioStart(userId: Long) {
            Logger.debug("AnswerCallViewModel", "onUserAudioStart：$userId")
        }

        override fun onUserAudioStop(userId: Long) {}

        override fun onUserAudioSubscribe(userId: Long, result: Constants.MediaSubscribeResult?) {
            Logger.debug("AnswerCallViewModel", "onUserAudioSubscribe：$userId，result：${result?.name}")
        }

        override fun onUserAudioUnmute(userId: Long) {
            Logger.debug("AnswerCallViewModel", "onUserAudioUnmute：$userId")
        }

        override fun onUserJoinIndication(userId: Long, userName: String?) {
            Logger.debug("AnswerCallViewModel", "onUserJoinIndication：$userId")
            // The engine's numeric id is compared as text, e.g. 42L becomes "42" to match
            // fromUserId.
            if (userId.toString() == dialEvent.fromUserId) {
                if (speakerOn.value != true) {
                    // Shown when the caller joins while the loudspeaker is off.
                    ToastUtils.show("请使用听筒接听")
                }
            }
        }

        override fun onUserLeaveIndication(userId: Long, reason: UserLeaveReason?) {
            Logger.debug("AnswerCallViewModel", "onUserLeaveIndication：$userId")
            // Only the caller leaving ends the call; other users leaving are just logged.
            if (userId.toString() == dialEvent.fromUserId) {
                connected.value = false
                hangUpEvent.value = Event(Unit)
            }
        }

        override fun onAudioDeviceStateChanged(
            deviceId: String?,
            deviceType: AudioDeviceType?,
            deviceState: AudioDeviceState?
        ) {}

        override fun onChannelFailover(state: FailoverState?) {}

        override fun onFirstAudioDataReceived(userId: Long) {}

        override fun onFirstScreenDataReceived(userId: Long) {}

        override fun onFirstVideoDataReceived(userId: Long) {}

        override fun onUserScreenMute(userId: Long) {}

        override fun onUserScreenStart(userId: Long) {}

        override fun onUserScreenStop(userId: Long) {}

        override fun onUserScreenSubscribe(userId: Long, result: Constants.MediaSubscribeResult?) {

        }

        override fun onUserScreenUnmute(userId: Long) {}

        override fun onUserVideoMute(userId: Long) {}

        override fun onUserVideoStart(userId: Long, maxProfile: VideoProfileType?) {}

        override fun onUserVideoStop(userId: Long) {}

        override fun onUserVideoSubscribe(userId: Long, result: Constants.MediaSubscribeResult?) {

        }

        override fun onUserVideoUnmute(userId: Long) {}

        override fun onVideoDeviceStateChanged(
            deviceId: String?,
            deviceType: VideoDeviceType?,
            deviceState: VideoDeviceState?
        ) {}

        override fun onWhiteboardAvailable() {}

        override fun onWhiteboardStart() {}

        override fun onWhiteboardStop() {}

        override fun onWhiteboardUnavailable() {}

    }

    private fun initEngine(info: PanoTokenInfo) {
        val config = RtcEngineConfig().apply {
            appId = info.panoAppId
            server = "api.pano.video"
            context = MyApplication.getInstance()
            callback = RtcCallbackAdapter(engineListener)
            audioAecType = Constants.AudioAecType.Default
        }
        try {
            // A thrown exception leaves rtcEngine null, which the check below reports as a setup
            // failure.
            rtcEngine = RtcEngine.create(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val engine = rtcEngine

        if (engine == null) {
            toastEvent.value = Event("通话建立失败")
            return
        }
        engine.setMediaStatsObserver(this)
        //默认开始使用听筒，不开扬声器播放
        engine.setLoudspeakerStatus(false)
        // Applies a mute state chosen before the engine existed.
        if (muted.value == true) engine.muteAudio() else engine.unmuteAudio()
    }

    private fun notifyCallEnd() {
        // Without token info there is no channel to report, so no end notice is sent.
        val channelId = tokenInfo?.channelId ?: return
        MKMP.getInstance().api().notifyEnd(channelId, callDuration)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (joined) {
            rtcEngine?.leaveChannel()
        }

        callTimer.stop()
        // Cleared before destroy so any later call through rtcEngine does nothing.
        rtcEngine = null
        RtcEngine.destroy()

        // Runs last, so the reported duration includes every tick counted before the timer
        // stopped.
        notifyCallEnd()
    }

    // ---- 操作 ----

    /** 向服务端请求 Pano Token，获取成功后初始化 RTC 引擎并通知页面 */
    fun requestToken() {
        val api = MKMP.getInstance().api()
        // The !! throws if the DialEvent has no channelId.
        api.getPanoTokenInfo(dialEvent.channelId!!, object : RespDataCallback<PanoTokenInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, info: PanoTokenInfo?) {
                if (success) {
                    if (info == null) {
                        toastEvent.value = Event("通话建立失败")
                        return
                    }
                    tokenInfo = info
                    // The engine is built before tokenReady turns true, so the answer button that
                    // the binding then shows finds an engine to join with.
                    initEngine(info)
                    tokenReady.value = true
                    Logger.info("AnswerCallViewModel", "pano token获取成功")
                } else {
                    Logger.info("AnswerCallViewModel", "pano token获取失败：$msg")
                    toastEvent.value = Event("通话建立失败")
                }
            }
        })
    }

    /** 加入频道开始通话 */
    fun joinChannel() {
        val info = tokenInfo
        if (info == null) {
            toastEvent.value = Event("通话建立失败")
            return
        }
        val channelConfig = RtcChannelConfig().apply {
            userName = AppUtils.packageName + "_" + AppUtils.getUsername()
            mode_1v1 = true
            serviceFlags = 1
            subscribeAudioAll = true
        }
        // userId is parsed from text with toLong; if engine creation failed, nothing joins and no
        // join callback arrives.
        rtcEngine?.joinChannel(info.token, info.channelId, info.userId!!.toLong(), channelConfig)
    }

    /** 切换扬声器/听筒 */
    fun setLoudspeaker(enabled: Boolean) {
        rtcEngine?.setLoudspeakerStatus(enabled)
    }

    fun toggleMute() {
        // muted starts as false and is never set to null, so the !! holds.
        muted.value = !muted.value!!
        if (muted.value == true) {
            rtcEngine?.muteAudio()
        } else {
            rtcEngine?.unmuteAudio()
        }
    }

    fun toggleSpeaker() {
        // Only flips the flag; the activity's speakerOn observer applies it to the engine.
        speakerOn.value = !speakerOn.value!!
    }

    // ---- RtcMediaStatsObserver ----

    override fun onAudioRecvStats(stats: RtcAudioRecvStats?) {
    }
    /**
     * initEngine registers this object as the stats observer; these callbacks are required by the
     * interface and ignore their data.
     */
    override fun onAudioSendStats(stats: RtcAudioSendStats?) {
    }
    override fun onScreenRecvStats(stats: RtcVideoRecvStats?) {
    }
    override fun onScreenSendStats(stats: RtcVideoSendStats?) {
    }
    override fun onSystemStats(stats: RtcSystemStats?) {
    }
    override fun onVideoBweStats(stats: RtcVideoBweStats?) {
    }
    override fun onVideoRecvStats(stats: RtcVideoRecvStats?) {
    }
    override fun onVideoSendStats(stats: RtcVideoSendStats?) {
    }

}
