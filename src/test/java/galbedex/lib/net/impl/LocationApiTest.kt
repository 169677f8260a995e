/*
 * Checks location, couple and friend endpoints. Location-path queries go out as PUT with form
 * fields, and point batches as JSON arrays. A non-200 code comes back unchanged with null data. A
 * connection failure turns into success false with code -1.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.Couple
import galbedex.lib.entity.Friend
import galbedex.lib.entity.LocationPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LocationApiTest : ApiTestBase() {

    @Test
    fun locationPathSendsRangeAndPageAndBatchGoesAsJson() {
        respond("""{"code":200,"msg":"ok","data":{"records":[{},{}]}}""")
        val path = await<Answer<List<LocationPoint>>> { api.getLocationPath("7", 1000L, 2000L, 2, 20, data(it)) }
        val req = server.takeRequest()
        assertEquals("PUT /web/location/record/list", "${req.method} ${req.path}")
        // Exact map equality: these five fields are sent, with the numbers written as decimal
        // strings.
        assertEquals(
            mapOf("targetUserId" to "7", "startTime" to "1000", "endTime" to "2000", "page" to "2", "size" to "20"),
            fields(req)
        )
        assertTrue(path.success)
        assertEquals(2, path.data!!.size)

        respond("""{"code":200,"msg":"ok"}""")
        assertTrue(await<Answer<Unit>> { api.uploadLocationBatch(listOf(LocationPoint(), LocationPoint()), plain(it)) }.success)
        val batch = server.takeRequest()
        assertEquals("/web/location/upload/batch", batch.path)
        // Two default points serialize to two empty objects in one array.
        assertEquals("[{},{}]", batch.body.readUtf8())
    }

    @Test
    fun coupleBindsByUsernameAndReportsMissingCouple() {
        respond("""{"code":200,"msg":"ok"}""")
        assertTrue(await<Answer<Unit>> { api.bind("13800000000", plain(it)) }.success)
        val bind = server.takeRequest()
        assertEquals("/web/couple/bind", bind.path)
        assertEquals(mapOf("username" to "13800000000"), fields(bind))

        respond("""{"code":404,"msg":"no couple"}""")
        val couple = await<Answer<Couple>> { api.getCouple(data(it)) }
        // The 404 envelope passes through as success false with the server's code and message and
        // no data.
        assertEquals(Answer<Couple>(false, 404, "no couple", null), couple)
        assertEquals("GET /web/couple/query", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun friendShareListsFriendsAndMapsTransportErrors() {
        respond("""{"code":200,"msg":"ok","data":[{}]}""")
        val friends = await<Answer<List<Friend>>> { api.getFriendList(data(it)) }
        assertEquals("/web/friend/share/list", server.takeRequest().path)
        assertNotNull(friends.data!!.single())

        // With the server shut down the call cannot connect, and the callback reports the failure
        // instead of an exception escaping.
        server.shutdown()
        val deleted = await<Answer<Unit>> { api.deleteFriend(5, plain(it)) }
        assertFalse(deleted.success)
        assertEquals(-1, deleted.code)
    }
}
