package galbedex.lib.net

import galbedex.lib.entity.Almanac
import galbedex.lib.entity.Constellation
import galbedex.lib.net.callback.RespDataCallback

/**
 * 日历相关接口
 */
interface CalendarApi {

    /**
     * 获取黄历信息
     *
     * @param date     日期(YYYY-MM-DD)
     * @param callback 回调
     */
    fun getAlmanac(date: String, callback: RespDataCallback<Almanac>)

    /**
     * 获取星座信息
     *
     * @param date     日期(YYYY-MM-DD)
     * @param name     星座名称
     * @param callback 回调
     */
    fun getConstellation(date: String, name: String, callback: RespDataCallback<Constellation>)
}
