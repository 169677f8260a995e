/*
 * Sets up two server-side calls between the same pair of users, seeds the local records cache with
 * a stale entry, then opens the record page from the mine tab. The test checks that the server
 * list replaces the cache. It also checks that the outgoing and incoming filters each show the one
 * matching call, with its duration formatted or marked as not connected.
 */
package cn.meltavik.netcall.ui.record

import cn.meltavik.netcall.ui.ScreenTestBase
import com.tencent.mmkv.MMKV
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.MyPage
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import xyz.talvenor.netcall.R

class CallRecordFragmentTest : ScreenTestBase() {
    /**
     * Fetches page 1 with room for 500 entries and hands back its records; the !! operators expect
     * the server to answer with a page.
     */
    private fun records() = await<List<CallRecord>> { done ->
        api.getCallRecords(1, 500, object : RespDataCallback<MyPage<CallRecord>> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: MyPage<CallRecord>?) = done(data!!.records!!)
        })
    }

    /** The logged-in user calls [to] on the server; the call lasts [seconds] (0: not answered). */
    private fun call(to: String, channelId: String, seconds: Int) {
        buyMinutes()
        assertTrue(await<Boolean> { done -> api.dial(to, false, channelId, object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) = done(success)
        }) })
        // The count taken before ending the call lets the wait tell when the server has logged
        // this call.
        val before = records().size
        api.notifyEnd(channelId, seconds)
        until { records().size > before }
    }

    @Test
    fun serverRecordsReplaceTheCacheAndSplitIntoOutgoingAndIncoming() {
        login("13800138000")
        // 13800138000 calls phone unanswered, so from phone's side it is the incoming,
        // not-connected record.
        call(phone, "b1", 0)
        login(phone)
        // 65 seconds is the outgoing call that later shows as 01:05.
        call("13800138000", "a1", 65)
        // This cached 5-second entry from 13900139000 must not survive the server load.
        MMKV.defaultMMKV().encode("records", "[{\"callerId\":\"1\",\"calledId\":\"2\",\"callerUsername\":\"13900139000\",\"duration\":5,\"time\":0}]")

        val page = page<CallRecordFragment>(startMain(), R.id.tabMine)
        val list = page.binding.recyclerView
        until { page.viewModel.loading.value == false && list.childCount == 1 && texts(list.getChildAt(0))[1] == "01:05" }
        assertEquals("13800138000", texts(list.getChildAt(0))[0])
        assertTrue(texts(list.getChildAt(0))[2].matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))

        page.binding.layoutIn.performClick()
        until { texts(list.getChildAt(0))[1] == "未接通" }
        assertEquals(1, list.childCount)
        assertEquals("13800138000", texts(list.getChildAt(0))[0])
        // Splitting on callerId counts stored entries: two occurrences means the two server
        // records replaced the seeded one.
        assertEquals(2, MMKV.defaultMMKV().decodeString("records")!!.split("callerId").size - 1)
    }
}
