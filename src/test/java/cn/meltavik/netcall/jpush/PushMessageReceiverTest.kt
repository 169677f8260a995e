/*
 * Exercises the app's push receiver end to end on CallTestBase: peer B calls the server, the
 * server pushes to A, and toA records every push A receives, looked up by msgType. The first test
 * shows A answering an availability question (type 12) with a type 13 reply only when logged in,
 * whose canCall depends on A's remaining minutes. The second shows that a type 9 push arriving
 * after a call ends, while MainActivity is open, leads to an account refresh that, with an expired
 * token, posts the relogin action on EventBus only once the main looper runs.
 */
package cn.meltavik.netcall.jpush

import android.content.Intent
import android.os.Looper
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.ui.call.CallTestBase
import cn.meltavik.netcall.ui.main.MainActivity
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Pushes the server relays through the JPush stand-in to the app's PushMessageReceiver. */
class PushMessageReceiverTest : CallTestBase() {
    /**
     * The first push of that type, or null; earlier pushes stay in toA, so later lookups keep
     * finding the first one.
     */
    private fun pushedToA(type: Int) = toA.firstOrNull { it["msgType"].asInt == type }

    @Test
    fun askedInTheBackgroundTheAppAnswersByLoginAndMinutes() {
        val a = logInA("13500000021")
        val b = Peer("13600000021")
        // Charging on, so A's answer depends on its remaining minutes.
        AppUtils.saveAppConfig(AppConfig().apply { isCharge = true })
        // Logged out: the question reaches the app, which does not answer
        val login = AppUtils.getLoginRespData()!!
        // The login data is kept and cleared so A is logged out, then restored after the question
        // arrives.
        AppUtils.clearLoginRespData()
        b.call("/pano/call/audio/query/avl/13500000021")
        // Only the question's arrival is awaited; while logged out, A sends no reply.
        until { pushedToA(12) != null }
        assertEquals(b.id, pushedToA(12)!!["fromUserId"].asString)
        AppUtils.saveLoginRespData(login)

        // Fetching the remaining duration first makes A's answer use its current minutes, none
        // yet.
        await<RemainingDuration?> { CallUtils.fetchRemainingDuration(it) }
        b.call("/pano/call/audio/query/avl/13500000021")
        val noMinutes = b.awaitPush(13)
        assertEquals(false to "余额不足", noMinutes["canCall"].asBoolean to noMinutes["reason"].asString)

        // After buying and fetching again, the same question is answered with canCall true.
        buyMinutesForA()
        await<RemainingDuration?> { CallUtils.fetchRemainingDuration(it) }
        b.call("/pano/call/audio/query/avl/13500000021")
        assertTrue(b.awaitPush(13)["canCall"].asBoolean)
        assertEquals(a, AppUtils.getUserId())
    }

    @Test
    fun callEndPushRefreshesTheAccountWhileTheMainScreenIsOpen() {
        val a = logInA("13500000022")
        val b = Peer("13600000022")
        open<MainActivity>(Intent(app, MainActivity::class.java))
        // A asks B; B receives the question as type 12 carrying A's user id.
        assertTrue(await<Boolean> { api.askIfCanCall(b.phone, plain(it)) })
        assertEquals(a, b.awaitPush(12)["fromUserId"].asString)
        // B tells the server it can take the call, and the server pushes type 13 with the channel
        // id to A.
        b.call("/pano/call/audio/notify/avl", "userId", a, "canCall", "true")
        until { pushedToA(13) != null }
        // Lets A finish handling the type 13 push before the subscriber is registered.
        shadowOf(Looper.getMainLooper()).idle()

        val events = ArrayList<String>()
        // Records every String posted on the default EventBus.
        val subscriber = object {
            @Subscribe
            fun onEvent(action: String) {
                events.add(action)
            }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // The check shows on the server's answer: the token has run out meanwhile
            backend.expireToken(AppUtils.token!!)
            b.call("/pano/call/audio/notify/end", "channelId", pushedToA(13)!!["channelId"].asString, "duration", "0")
            until { pushedToA(9) != null }
            // Right after the type 9 push arrives, nothing has been posted yet: the refresh has
            // not run.
            assertFalse("galbedex.lib.ACTION_ON_RELOGIN_REQUIRED" in events)
            // Advancing the main looper by a second lets the refresh and its result run; until
            // then waits for the relogin action.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            until { "galbedex.lib.ACTION_ON_RELOGIN_REQUIRED" in events }
        } finally {
            // Unregistered in finally so the subscriber does not receive events from other tests.
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
