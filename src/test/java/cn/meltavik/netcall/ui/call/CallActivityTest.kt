/*
 * Plays outgoing calls: dial opens CallActivity for B's phone, and calleeSaysYes plays B's side of
 * the handshake, answering the type 12 availability push so the app dials and B receives the type
 * 14 ring with the channel id. ShadowRtcEngineImpl then brings B into the channel, and
 * RtcNatives.calls shows which native calls the buttons made. The tests cover a talk ending in a
 * call record, a callee offline or refusing, and the two-minute no-answer limit, each ending on
 * the screen's closing dialog or hang-up.
 */
package cn.meltavik.netcall.ui.call

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.welvavia.rtc.impl.RtcNatives
import com.welvavia.rtc.impl.ShadowRtcEngineImpl
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.MyPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R
import java.time.Duration

/** Outgoing calls (CallActivity, CallViewModel): the app dials the other user by phone number. */
class CallActivityTest : CallTestBase() {
    /**
     * Opened as a non-anonymous call; open keeps the controller so CallTestBase destroys the
     * screen after the test.
     */
    private fun dial(b: Peer): CallActivity =
        open(Intent(app, CallActivity::class.java).putExtra("phone_num", b.phone).putExtra("anonymity", false))

    /** The callee's phone gets the "can I call you?" push and says yes; the app then dials. Answers the channel. */
    private fun calleeSaysYes(a: String, b: Peer): String {
        assertEquals(a, b.awaitPush(12)["fromUserId"].asString)
        // Saying yes makes the app dial, which B sees as the type 14 ring below.
        b.call("/pano/call/audio/notify/avl", "userId", a, "canCall", "true")
        val ring = b.awaitPush(14)
        assertEquals(a, ring["fromUserId"].asString)
        return ring["channelId"].asString
    }

    /** Closes the screen's closing dialog with its button. */
    private fun confirmDialog(activity: CallActivity) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper run lets the click's work land before the finishing check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callRingsUntilTheCalleeJoinsThenTalksAndHangsUpWithARecord() {
        val a = logInA("13500000001")
        // A is the caller here, so the minutes are bought on A's account.
        buyMinutesForA()
        val b = Peer("13600000001")
        val activity = dial(b)
        val channel = calleeSaysYes(a, b)
        until { ShadowRtcEngineImpl.current()?.channelId == channel }
        assertEquals(a.toLong(), ShadowRtcEngineImpl.current()!!.userId)
        val mute = activity.findViewById<View>(R.id.ivMute)
        // Ringing: the call controls show once the callee is in the channel
        shadowOf(Looper.getMainLooper()).idle()
        // While B has not joined the channel the mute button stays hidden, and its word with it.
        assertEquals(View.GONE, mute.visibility)
        assertWordsFollowButtons(activity, R.id.ivMute to R.id.tvMute, R.id.ivSpeaker to R.id.tvSpeaker)

        ShadowRtcEngineImpl.remoteJoin(channel, b.id.toLong(), "xyz.talvenor.netcall_" + b.phone)
        until { mute.visibility == View.VISIBLE }
        assertWordsFollowButtons(activity, R.id.ivMute to R.id.tvMute, R.id.ivSpeaker to R.id.tvSpeaker)
        until { ShadowToast.getTextOfLatestToast() == "请使用听筒接听" }
        // A timer text from 00:01 to 00:09 shows the call clock has started counting; the record
        // later must hold at least one second.
        until { activity.findViewById<TextView>(R.id.tvTime).text.matches(Regex("00:0[1-9]")) }

        mute.performClick()
        // Each mute click toggles, and RtcNatives records the native call it made as its last
        // entry.
        assertEquals("muteAudio 1", RtcNatives.calls.last())
        mute.performClick()
        assertEquals("unmuteAudio 1", RtcNatives.calls.last())
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        activity.findViewById<View>(R.id.ivSpeaker).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(audio.isSpeakerphoneOn)

        activity.findViewById<View>(R.id.ivHangUp).performClick()
        assertTrue(activity.isFinishing)
        closeFinished()
        // After hang-up and destroy, no engine is left.
        assertNull(ShadowRtcEngineImpl.current())
        b.awaitPush(16)
        val record = await<MyPage<CallRecord>?> { api.getCallRecords(1, 500, data(it)) }!!.records!!.single()
        // The record names A by user id as caller and B by phone as callee.
        assertEquals(listOf(a, b.phone), listOf(record.callerId, record.calledUsername))
        assertTrue(record.duration!! >= 1)
    }

    @Test
    fun calleeOfflineOrRefusingEndsTheCallWithItsMessage() {
        val a = logInA("13500000002")
        buyMinutesForA()
        // An offline peer never sets its push alias, so it cannot be reached and the app closes
        // the call with the offline dialog.
        val offline = dial(Peer("13600000002", online = false))
        until { dialogText() == "您拨打的号码不在线" }
        confirmDialog(offline)
        closeFinished()

        val b = Peer("13600000003")
        val activity = dial(b)
        val channel = calleeSaysYes(a, b)
        // B refuses after first saying yes, which ends the call with a different dialog message.
        b.call("/pano/call/audio/refuse/answer", "targetUserId", a, "channelId", channel)
        until { dialogText() == "对方正忙" }
        confirmDialog(activity)
    }

    @Test
    fun noAnswerInTwoMinutes() {
        val a = logInA("13500000003")
        buyMinutesForA()
        val b = Peer("13600000004")
        val activity = dial(b)
        val channel = calleeSaysYes(a, b)
        until { ShadowRtcEngineImpl.current()?.channelId == channel }
        // At 119 s no dialog shows yet; one more second reaches the two-minute limit and brings up
        // the no-answer dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119))
        assertNull(dialogText())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("您拨打的电话无人接听", dialogText())
        confirmDialog(activity)
    }
}
