/*
 * Checks that the recommended apps are fetched with GET and that the nested config, including its
 * app list, parses.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.RecommendAppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppConfigApiTest : ApiTestBase() {

    @Test
    fun recommendAppsParsesConfig() {
        respond("""{"code":200,"msg":"ok","data":{"display":true,"loopDuration":3000,"apps":[{"name":"a","packageName":"p.a"}]}}""")
        val answer = await<Answer<RecommendAppConfig>> { api.getRecommendApps(data(it)) }
        // takeRequest returns the oldest recorded request, here the only one sent.
        assertEquals("GET /web/getRecommendAppsPath", server.takeRequest().let { "${it.method} ${it.path}" })
        assertTrue(answer.data!!.display!!)
        assertEquals(3000, answer.data!!.loopDuration)
        // single() also asserts that the app list has exactly one entry.
        assertEquals("p.a", answer.data!!.apps!!.single().packageName)
    }
}
