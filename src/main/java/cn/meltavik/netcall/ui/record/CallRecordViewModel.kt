/*
 * Holds the call records behind the history screen. They are split into sentRecords, where the
 * current user is the caller, and receivedRecords, which holds all others. shownRecords points at
 * whichever list tabIndex selects. loadRecords first shows the copy cached in MMKV under
 * "records", then replaces it with up to 500 records from page 1 on the server and caches that
 * result. splitRecords and selectTab both reassign shownRecords, so its observers see every
 * change.
 */
package cn.meltavik.netcall.ui.record

import androidx.lifecycle.MutableLiveData

import app.util.crypto.ToastUtils

import cn.meltavik.netcall.MyApplication

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import galbedex.lib.MKMP
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.MyPage
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel

class CallRecordViewModel : BaseViewModel() {
    // 选中的标签，0为呼出记录，其他为呼入记录
    val tabIndex = MutableLiveData<Int>(0)

    /**
     * Refilled in place by splitRecords, so shownRecords keeps pointing at the same list object
     * across reloads.
     */
    private val receivedRecords = ArrayList<CallRecord>()
    private val sentRecords = ArrayList<CallRecord>()

    // 显示的数据源
    val shownRecords = MutableLiveData<ArrayList<CallRecord>>(arrayListOf())

    // 拉取数据
    val loading = MutableLiveData(false)

    private fun splitRecords(records: List<CallRecord>) {
        receivedRecords.clear()
        sentRecords.clear()
        records.forEach {
            // A record counts as sent only when its caller is the current user. Every other record
            // counts as received.
            if (galbedex.lib.utils.AppUtils.getUserId() == it.callerId) {
                sentRecords.add(it)
            } else {
                receivedRecords.add(it)
            }
        }

        // A tabIndex other than 0, including null, shows the received records.
        shownRecords.value = if (tabIndex.value == 0) sentRecords else receivedRecords
    }

    fun selectTab(index: Int) {
        // Selecting the tab already chosen returns early, so shownRecords is not reassigned and
        // the list does not refresh.
        if (tabIndex.value == index) {
            return
        }
        tabIndex.value = index
        shownRecords.value = if (index == 0) sentRecords else receivedRecords
    }

    fun loadRecords() {
        // With nothing cached, "[]" gives two empty lists, so the screen is cleared while the
        // request runs.
        val cache = MMKV.defaultMMKV().decodeString("records") ?: "[]"
        splitRecords(MyApplication.gson.fromJson(cache, object : TypeToken<List<CallRecord>>() {}.type))

        loading.value = true
        MKMP.getInstance()
            .api()
            .getCallRecords(1, 500,
                object : RespDataCallback<MyPage<CallRecord>> {
                    override fun onResponse(
                        success: Boolean,
                        code: Int,
                        msg: String,
                        page: MyPage<CallRecord>?
                    ) {
                        loading.value = false
                        if(success) {
                            // A null page or an empty page leaves both the shown records and the
                            // cache as they were. A failed request only shows msg.
                            if (page != null && page.records?.isNotEmpty() == true) {
                                MMKV.defaultMMKV().encode("records", MyApplication.gson.toJson(page.records!!))
                                splitRecords(page.records!!)
                            }
                        } else {
                            ToastUtils.show(msg)
                        }
                    }
                }
            )
    }
}
