/*
 * Parses JSON response envelopes with Gson and checks how the code field sets the success and
 * token-state flags. It also covers a typed envelope whose data object is read into its own class.
 */
package galbedex.lib.entity

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RespTest {
    private val gson = Gson()

    @Test
    fun parsesEnvelopeAndTellsTokenStates() {
        val ok = gson.fromJson("""{"code":200,"msg":"","data":{"userId":"7","minutes":12}}""",
            RemainingDurationResp::class.java)
        assertTrue(ok.isSuccessful)
        assertEquals(12, ok.data!!.minutes)

        val expired = gson.fromJson("""{"code":302,"msg":"expired"}""", Resp::class.java)
        assertTrue(expired.isTokenExpired)
        assertFalse(expired.isSuccessful || expired.isTokenInvalid)
        assertTrue(gson.fromJson("""{"code":304}""", Resp::class.java).isTokenInvalid)
        // An empty object leaves code at its default, and that default does not count as success.
        assertFalse(gson.fromJson("{}", Resp::class.java).isSuccessful)
    }
}
