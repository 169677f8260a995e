/*
 * Keeps per-account, per-ad-type display records in MMKV as three JSON strings, each an object
 * keyed by account id that holds an object keyed by type. The three private helpers share one
 * read-modify-write path: read the string, parse it or start empty, find or create the account's
 * sub-object, then either read the value (0 when absent) or store it and write the whole string
 * back. The public methods build on them. The daily count has no date of its own and counts only
 * while the last success time is today. setSuccessDisplayTime reads the count before it updates
 * that time.
 */
package com.github.fendarel.ad

import android.text.format.DateUtils
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * 广告展示历史
 */
object ShowHistory {
    /**
     * 设置或获取当天的展示次数
     * @param accountId 广告账号id
     * @param type 广告类型
     */
    private fun getOrSetDayDisplayTimes(accountId: Int, type: String, times: Int? = null): Int {
        // A malformed stored string makes the JSONObject constructor throw JSONException, which is
        // not caught here.
        val jsonString = MMKV.defaultMMKV().decodeString("_router_ad_show_day_times")
        val rootJson = if (jsonString.isNullOrEmpty()) {
            JSONObject()
        } else {
            JSONObject(jsonString)
        }

        var subJson = rootJson.optJSONObject(accountId.toString())
        if (subJson == null) {
            subJson = JSONObject()
            // The new sub-object is attached to the root before any write so that a put on it is
            // included when the root is serialised; on a read it is simply discarded because
            // nothing is saved.
            rootJson.put(accountId.toString(), subJson)
        }
        return if (times == null) {
            // optInt gives 0 when the type was never stored, so a new account or type reads as
            // zero shows.
            subJson.optInt(type)
        } else {
            subJson.put(type, times)
            // The whole root object is rewritten, so entries for other accounts and types survive
            // each write.
            MMKV.defaultMMKV().encode("_router_ad_show_day_times", rootJson.toString())
            times
        }
    }

    /**
     * 设置或获取展示时间
     * @param accountId 广告账号id
     * @param type 广告类型
     */
    private fun getOrSetDisplayTime(accountId: Int, type: String, time: Long? = null): Long {
        val jsonString = MMKV.defaultMMKV().decodeString("_router_ad_show_history")
        val rootJson = if (jsonString.isNullOrEmpty()) {
            JSONObject()
        } else {
            JSONObject(jsonString)
        }

        var subJson = rootJson.optJSONObject(accountId.toString())
        if (subJson == null) {
            subJson = JSONObject()
            rootJson.put(accountId.toString(), subJson)
        }
        return if (time == null) {
            // Returns 0 when nothing is stored for this account and type.
            subJson.optLong(type)
        } else {
            subJson.put(type, time)
            MMKV.defaultMMKV().encode("_router_ad_show_history", rootJson.toString())
            time
        }
    }

    /**
     * 设置或获取展示成功时间
     * @param accountId 广告账号id
     * @param type 广告类型
     */
    private fun getOrSetSuccessDisplayTime(accountId: Int, type: String, time: Long? = null): Long {
        val jsonString = MMKV.defaultMMKV().decodeString("_router_ad_show_success_history")
        val rootJson = if (jsonString.isNullOrEmpty()) {
            JSONObject()
        } else {
            JSONObject(jsonString)
        }

        var subJson = rootJson.optJSONObject(accountId.toString())
        if (subJson == null) {
            subJson = JSONObject()
            rootJson.put(accountId.toString(), subJson)
        }
        return if (time == null) {
            subJson.optLong(type)
        } else {
            subJson.put(type, time)
            MMKV.defaultMMKV().encode("_router_ad_show_success_history", rootJson.toString())
            time
        }
    }

    /**
     * 获取某个类型的广告当前天展示的次数
     * @param accountId 广告账号id
     * @param type 广告类型
     */
    fun getDayDisplayTimes(accountId: Int, type: String): Int {
        val times = getOrSetDayDisplayTimes(accountId, type)
        val lastSuccessDisplayTime = getOrSetSuccessDisplayTime(accountId, type)
        // The stored count belongs to the day of the last success time. Example: a count of 3
        // saved yesterday reads as 0 today because isToday is false for yesterday's time. A stored
        // time of 0 is never today either.
        return if (!DateUtils.isToday(lastSuccessDisplayTime)) 0 else times
    }

    /**
     * 获取最后一次某个类型广告的展示时间
     * @param accountId 广告账号id
     * @param type 广告类型
     */
    fun getDisplayTime(accountId: Int, type: String): Long {
        return getOrSetDisplayTime(accountId, type)
    }

    /**
     * 设置最后一次展示时间
     * @param accountId 广告账号id
     * @param type 广告类型
     * @param time 展示时间
     */
    fun setDisplayTime(accountId: Int, type: String, time: Long) {
        getOrSetDisplayTime(accountId, type, time)
    }

    /**
     * 设置广告加载成功/展示成功时的时间与次数
     * @param accountId 广告账号id
     * @param type 广告类型
     * @param time 展示时间
     */
    fun setSuccessDisplayTime(accountId: Int, type: String, time: Long) {
        // Counting from getDayDisplayTimes makes the first success on a new day store 1 rather
        // than yesterday's count plus one. The success time is saved only after this, so the day
        // check still sees the previous time.
        val newTimes = getDayDisplayTimes(accountId, type) + 1
        getOrSetDayDisplayTimes(accountId, type, newTimes)
        getOrSetSuccessDisplayTime(accountId, type, time)
    }
}
