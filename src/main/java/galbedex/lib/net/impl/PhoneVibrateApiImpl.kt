/*
 * Sends the phone vibration requests over BaseApiImpl, each parsed as a plain Resp and reported
 * through a PhoneVibrateCallback that wraps the caller's optional RespCallback. The running,
 * stopped and stop requests are posts with no parameters, while starting a vibration is a form
 * post carrying mode and level.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.Resp
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.PhoneVibrateApi
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.UrlProvider

class PhoneVibrateApiImpl(urlProvider: UrlProvider) :
    BaseApiImpl(urlProvider), PhoneVibrateApi {

    /**
     * A null callback is allowed, and PhoneVibrateCallback then drops the result.
     */
    override fun notifyVibrateRunning(callback: RespCallback?) {
        post(
            "/phonevibrate/notify/running",
            GsonResponseConverter(Resp::class.java),
            PhoneVibrateCallback(callback, Resp::class.java)
        )
    }

    override fun notifyVibrateStopped(callback: RespCallback?) {
        post(
            "/phonevibrate/notify/stopped",
            GsonResponseConverter(Resp::class.java),
            PhoneVibrateCallback(callback, Resp::class.java)
        )
    }

    override fun startVibrate(mode: Int, level: Int, callback: RespCallback?) {
        // Mode and level are passed as Int values, and how they become form fields is left to
        // postForm.
        val bodyParams = mapOf("mode" to mode, "level" to level)
        postForm(
            "/phonevibrate/start",
            bodyParams,
            GsonResponseConverter(Resp::class.java),
            PhoneVibrateCallback(callback, Resp::class.java)
        )
    }

    override fun stopVibrate(callback: RespCallback?) {
        post(
            "/phonevibrate/stop",
            GsonResponseConverter(Resp::class.java),
            PhoneVibrateCallback(callback, Resp::class.java)
        )
    }
}
