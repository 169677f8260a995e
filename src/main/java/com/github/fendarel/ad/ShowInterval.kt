/*
 * Declares how long to wait between displays of each ad type, looked up by type string or per-type
 * method.
 */
package com.github.fendarel.ad

/**
 * 各种广告展示的间隔时间
 */
interface ShowInterval {
    fun getInterval(type: String): Int

    /*获取banner广告的间隔时间*/
    fun banner(): Int

    /*获取插屏广告的间隔时间*/
    fun instl(): Int

    /*获取开屏广告的间隔时间*/
    fun splash(): Int

    /*获取激励视频广告的间隔时间*/
    fun rewardVideo(): Int

    /*获取原生广告的间隔时间*/
    fun native(): Int
}
