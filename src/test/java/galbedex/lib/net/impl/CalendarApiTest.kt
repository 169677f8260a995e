/*
 * Checks that the constellation query sends date and name as URL query parameters, in that order.
 * An empty data object still yields non-null data.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.Constellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class CalendarApiTest : ApiTestBase() {

    @Test
    fun constellationAsksByDateAndName() {
        respond("""{"code":200,"msg":"ok","data":{}}""")
        val answer = await<Answer<Constellation>> { api.getConstellation("2024-05-01", "aries", data(it)) }
        assertNotNull(answer.data)
        assertEquals("/web/juhe/constellation?date=2024-05-01&consName=aries", server.takeRequest().path)
    }
}
