/*
 * Payment entry activity with no body; everything is inherited from BaseWXEntryActivity.
 */
package xyz.talvenor.netcall.wxapi

import com.github.dormedor.BaseWXEntryActivity

class WXPayEntryActivity : BaseWXEntryActivity()
