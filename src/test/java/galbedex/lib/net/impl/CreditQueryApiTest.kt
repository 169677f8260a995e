/*
 * Checks that the personal credit query sends the person's fields together with the common app id
 * and channel fields and headers. It also checks that the remaining query count parses as a Long.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.PersonalCreditCaseVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class CreditQueryApiTest : ApiTestBase() {

    @Test
    fun personalCreditSendsPersonAndCommonParams() {
        respond("""{"code":200,"msg":"ok","data":{}}""")
        val answer = await<Answer<PersonalCreditCaseVO>> {
            api.queryPersonalCredit("110101199001011234", "13800000000", "Li", data(it))
        }
        assertNotNull(answer.data)
        val req = server.takeRequest()
        val pkg = RuntimeEnvironment.getApplication().packageName
        // Only the path is compared, since fields() reads the query for GET and the body
        // otherwise.
        assertEquals("/web/queryPersonalCreditPath", req.requestUrl!!.encodedPath())
        val sent = fields(req)
        assertEquals("110101199001011234", sent["idCard"])
        assertEquals("13800000000", sent["phone"])
        assertEquals("Li", sent["name"])
        // The app id field is the application's package name.
        assertEquals(pkg, sent["appId"])
        assertEquals("huawei", sent["channel"])
        // Header names come from the native library's stand-in
        assertEquals(pkg, req.getHeader("headerAppId"))
        assertEquals("huawei", req.getHeader("headerChannel"))
    }

    @Test
    fun remainingTimesParsesLong() {
        respond("""{"code":200,"msg":"ok","data":5}""")
        // 5L matters: data typed as Long must equal a Long, and an Int 5 would not pass.
        assertEquals(5L, await<Answer<Long>> { api.getPersonalCreditAvailableTimes(data(it)) }.data)
        assertEquals("/web/creditquery/personal/remaining", server.takeRequest().requestUrl!!.encodedPath())
    }
}
