/*
 * Checks general endpoints, one queued response per call, consumed in the order they were
 * enqueued. The endpoints covered are paged unread messages, mark-read with a JSON array body,
 * feedback through a boolean result callback, trial counts, and user info with no cached login.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.Msg
import galbedex.lib.net.callback.ResultCallback
import galbedex.lib.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeneralApiTest : ApiTestBase() {

    @Test
    fun messagesListUnreadAndMarkReadAsJsonArray() {
        respond("""{"code":200,"msg":"ok","data":{"records":[{},{}]}}""")
        // Page and size go into the query, and the records list of the paged data becomes the list
        // answer: two empty objects give size 2.
        val unread = await<Answer<List<Msg>>> { api.getUnreadMessages(1, 10, data(it)) }
        assertEquals(2, unread.data!!.size)
        assertEquals("/web/msg/unread/list?page=1&size=10", server.takeRequest().path)

        respond("""{"code":200,"msg":"ok"}""")
        assertTrue(await<Answer<Unit>> { api.markMessageRead(listOf(3, 4), plain(it)) }.success)
        val mark = server.takeRequest()
        assertEquals("/web/msg/mark/read/v2", mark.path)
        assertTrue(mark.getHeader("Content-Type")!!.startsWith("application/json"))
        // The ids are sent as a bare JSON array, with no wrapping object.
        assertEquals("[3,4]", mark.body.readUtf8())
    }

    @Test
    fun feedbackSendsContentAndChannel() {
        respond("""{"code":200,"msg":"ok"}""")
        // result() turns the ResultCallback into the Boolean that await returns.
        assertTrue(await<Boolean> { api.submitFeedback("too quiet", result(it)) })
        val req = server.takeRequest()
        assertEquals("/web/feedback/add", req.path)
        val sent = fields(req)
        assertEquals("too quiet", sent["content"])
        assertEquals("huawei", sent["channel"])

        respond("""{"code":400,"msg":"empty"}""")
        // Code 400 maps to false; an empty content is still sent to the server.
        assertFalse(await<Boolean> { api.submitFeedback("", result(it)) })
    }

    @Test
    fun trialTimesCountAndIncrease() {
        respond("""{"code":200,"msg":"ok","data":3}""")
        assertEquals(3, await<Answer<Int>> { api.queryTriedTimes(2, data(it)) }.data)
        assertEquals("/web/trial/times/count?type=2", server.takeRequest().path)

        respond("""{"code":200,"msg":"ok"}""")
        assertTrue(await<Answer<Unit>> { api.increaseTriedTimes(2, plain(it)) }.success)
        val inc = server.takeRequest()
        assertEquals("/web/trial/times/increase", inc.path)
        // Map equality shows that type is the only form field of this request.
        assertEquals(mapOf("type" to "2"), fields(inc))
    }

    @Test
    fun userInfoAnswersSuccessWithoutCachedLoginData() {
        // Cleared first, so this checks that success is reported even when no login data is
        // cached.
        AppUtils.clearLoginRespData()
        respond("""{"code":200,"msg":"ok","data":{}}""")
        assertEquals(Answer<Unit>(true, 200, "ok", null), await<Answer<Unit>> { api.getUserInfo(plain(it)) })
        assertEquals("/web/getUserInfoPath", server.takeRequest().path)
    }

    private fun result(done: (Boolean) -> Unit) = object : ResultCallback {
        override fun onResult(success: Boolean) = done(success)
    }
}
