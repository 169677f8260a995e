/*
 * Event carrying a whole non-pay WeChat response to EventBus subscribers.
 */
package com.github.dormedor.entity

import com.tencent.mm.opensdk.modelbase.BaseResp

data class WXAuthResult(val resp: BaseResp)
