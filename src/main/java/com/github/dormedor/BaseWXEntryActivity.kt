/*
 * Receives WeChat SDK callbacks in an activity, relays each response to subscribers of the default
 * EventBus, and then closes. onCreate builds the IWXAPI from the configured app id and hands it
 * the launching intent. onNewIntent does the same for later intents, so the SDK calls back onReq
 * or onResp on this instance. onResp turns the response into a result event and finishes the
 * activity.
 */
package com.github.dormedor

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.util.crypto.Logger

import com.github.dormedor.entity.WXAuthResult
import com.github.dormedor.entity.WXPayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import galbedex.lib.utils.AppUtils

import org.greenrobot.eventbus.EventBus

open class BaseWXEntryActivity : Activity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if AppUtils.getAppConfig() has not been set before the WeChat callback opens this
        // activity.
        wxApi = WXAPIFactory.createWXAPI(this, AppUtils.getAppConfig()!!.wxAppId)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls return this one rather than the
        // launching intent.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        // Requests are only logged; no event is posted for them.
        Logger.d(TAG, "onPayReq, errCode = " + req?.type)
    }

    override fun onResp(resp: BaseResp?) {
        Logger.d(
            TAG, "onResp, errCode = " + resp?.errCode + "，errMsg = "
                    + resp?.errStr + "，openId = " + resp?.openId + "，transaction = " + resp?.transaction
        )
        // Pay responses are posted as pay results, everything else as auth results
        resp?.let {
            if (it.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                EventBus.getDefault().post(WXPayResult(it.errCode))
            } else {
                EventBus.getDefault().post(WXAuthResult(it))
            }
        }
        // Runs even when resp is null, so the activity closes after any response callback.
        finish()
    }

    companion object {
        private val TAG = "BaseWXEntryActivity"
    }
}
