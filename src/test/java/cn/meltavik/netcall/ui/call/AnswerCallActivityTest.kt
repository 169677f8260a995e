/*
 * Plays an incoming call end to end: the test acts as caller B through Peer's HTTP calls, the app
 * as user A rings on AnswerCallActivity, and ShadowRtcEngineImpl injects the remote user's joins
 * and leaves. ring sends the availability query, takes the app's automatic type 13 reply for its
 * channel id, dials, and opens the activity the app starts from the push. The first test answers
 * and lets the caller leave, then checks the single engine leave and the call record; the second
 * refuses an anonymous call, then has the caller end a second, unanswered one.
 */
package cn.meltavik.netcall.ui.call

import android.view.View
import android.widget.TextView
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.jpush.PushResultDispatcher
import com.welvavia.rtc.impl.ShadowRtcEngineImpl
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.MyPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R

/** Incoming calls (push type 14 -> AnswerCallActivity, AnswerCallViewModel): the other user calls the app. */
class AnswerCallActivityTest : CallTestBase() {
    /**
     * The caller asks (the app answers yes by itself), then dials; the push opens the answer screen. Answers the
     * screen and the channel.
     */
    private fun ring(aPhone: String, b: Peer, anonymous: Boolean): Pair<AnswerCallActivity, String> {
        // The app answers this query without any user action, by a type 13 push to B carrying
        // canCall and the channel id.
        b.call("/pano/call/audio/query/avl/$aPhone")
        val reply = b.awaitPush(13)
        assertTrue(reply["canCall"].asBoolean)
        val channel = reply["channelId"].asString
        b.call("/pano/call/audio/dial", "username", aPhone, "anonymous", "$anonymous", "channelId", channel)
        // The dial push makes the app start an activity from the Application; peek waits without
        // taking it, and nextStartedActivity below takes it for open.
        until { shadowOf(app).peekNextStartedActivity() != null }
        return open<AnswerCallActivity>(shadowOf(app).nextStartedActivity) to channel
    }

    @Test
    fun callerShownAnswerJoinsAndTheCallEndsWhenTheCallerLeaves() {
        val a = logInA("13500000011")
        // The alias is bound once per user
        val sequence = PushResultDispatcher.sequence
        // A second bind after logInA leaves the sequence unchanged, so no new alias request went
        // out.
        MyApplication.getInstance().bindUserAlias()
        assertEquals(sequence, PushResultDispatcher.sequence)
        val b = Peer("13600000011")
        b.buyMinutes()
        val (activity, channel) = ring("13500000011", b, anonymous = false)
        assertEquals(b.phone, activity.findViewById<TextView>(R.id.tvPhone).text.toString())
        // The engine exists as soon as the screen rings, but no channel is joined until the user
        // answers.
        until { ShadowRtcEngineImpl.current() != null }
        assertNull(ShadowRtcEngineImpl.current()!!.channelId)

        // Asked again while this screen is open, the app says it is in a call
        b.call("/pano/call/audio/query/avl/13500000011")
        assertEquals("正在通话中", b.awaitPush(13)["reason"].asString)

        val answer = activity.findViewById<View>(R.id.ivAnswer)
        val mute = activity.findViewById<View>(R.id.ivMute)
        // Ringing: answer and hang-up show with their words once the token is got, mute and speaker hide with theirs
        until { answer.visibility == View.VISIBLE }
        assertEquals(View.GONE, mute.visibility)
        assertWordsFollowButtons(activity, R.id.ivAnswer to R.id.tvAnswer, R.id.ivHangUp to R.id.tvHangUp,
            R.id.ivMute to R.id.tvMute, R.id.ivSpeaker to R.id.tvSpeaker)
        answer.performClick()
        // The answer button hides at once on the click, before the looper runs; the join follows
        // asynchronously.
        assertEquals(View.GONE, answer.visibility)
        assertWordsFollowButtons(activity, R.id.ivAnswer to R.id.tvAnswer)
        until { activity.viewModel.connected.value == true }
        until { mute.visibility == View.VISIBLE }
        assertWordsFollowButtons(activity, R.id.ivAnswer to R.id.tvAnswer, R.id.ivHangUp to R.id.tvHangUp,
            R.id.ivMute to R.id.tvMute, R.id.ivSpeaker to R.id.tvSpeaker)
        // Hang-up stays on the screen once the answer button is gone
        val hangUp = activity.findViewById<View>(R.id.ivHangUp)
        // A bottom between 1 and the parent's height means the button was laid out inside its
        // parent, not pushed off it.
        assertTrue(hangUp.bottom in 1..(hangUp.parent as View).height)
        assertEquals(channel to a.toLong(), ShadowRtcEngineImpl.current()!!.channelId to ShadowRtcEngineImpl.current()!!.userId)
        ShadowRtcEngineImpl.remoteJoin(channel, b.id.toLong(), "xyz.talvenor.netcall_" + b.phone)
        until { ShadowToast.getTextOfLatestToast() == "请使用听筒接听" }

        ShadowRtcEngineImpl.remoteLeave(channel, b.id.toLong(), 0)
        until { activity.isFinishing }
        // Kept before closeFinished, since after the screen is destroyed current() gives null.
        val engine = ShadowRtcEngineImpl.current()!!
        closeFinished()
        assertEquals(1, engine.leaveCount)
        b.awaitPush(16)
        // Page 1 with size 500 holds the single record of this fresh user; B is recorded as caller
        // by id, A as callee by phone.
        val record = await<MyPage<CallRecord>?> { api.getCallRecords(1, 500, data(it)) }!!.records!!.single()
        assertEquals(listOf(b.id, "13500000011"), listOf(record.callerId, record.calledUsername))
    }

    @Test
    fun hangUpRefusesAnAnonymousCallAndTheCallerHangingUpFirstClosesTheScreen() {
        logInA("13500000012")
        val b = Peer("13600000012")
        b.buyMinutes()
        val (refused, channel) = ring("13500000012", b, anonymous = true)
        // With anonymous set, the screen shows a fixed label instead of B's phone.
        assertEquals("匿名来电", refused.findViewById<TextView>(R.id.tvPhone).text.toString())
        refused.findViewById<View>(R.id.ivHangUp).performClick()
        assertTrue(refused.isFinishing)
        // Hanging up while ringing finishes the screen at once and sends B a type 15 push naming
        // the refused channel.
        assertEquals(channel, b.awaitPush(15)["channelId"].asString)
        closeFinished()

        val (activity, second) = ring("13500000012", b, anonymous = false)
        assertFalse(activity.isFinishing)
        // This time the caller gives up before any answer; the end notice with duration 0 closes
        // the ringing screen.
        b.call("/pano/call/audio/notify/end", "channelId", second, "duration", "0")
        until { activity.isFinishing }
    }
}
