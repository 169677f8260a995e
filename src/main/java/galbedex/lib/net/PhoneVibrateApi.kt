package galbedex.lib.net

import galbedex.lib.net.callback.RespCallback

/**
 * 手机震动相关接口
 */
interface PhoneVibrateApi {

    /**
     * 开始震动
     *
     * @param mode     震动模式
     * @param level    震动强度
     * @param callback 回调
     */
    fun startVibrate(mode: Int, level: Int, callback: RespCallback? = null)

    /**
     * The callback defaults to null, as in the other calls here.
     */
    fun stopVibrate(callback: RespCallback? = null)

    /**
     * 通知震动正在进行
     */
    fun notifyVibrateRunning(callback: RespCallback? = null)

    /**
     * 通知震动已停止
     */
    fun notifyVibrateStopped(callback: RespCallback? = null)
}
