/*
 * Handles the reply to the completion notice for a personal credit query; it has no caller
 * callback, so both outcomes only go to the log under tag MKMP-API.
 */
package galbedex.lib.net.impl

import app.util.crypto.Logger
import galbedex.lib.entity.Resp
import galbedex.lib.net.callback.NetCallback

internal class CompletePersonalQueryCallback(responseClass: Class<Resp>) : NetCallback<Resp>(responseClass) {

    override fun onSuccess(resp: Resp) {
        Logger.d("MKMP-API", "通知完成个人失信查询结果：${resp.msg}")
    }

    override fun onError(t: Throwable) {
        Logger.e("MKMP-API", "通知完成个人失信查询失败：$t")
    }
}
