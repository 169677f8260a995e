/*
 * Shows a permissions screen: a back button that closes the activity, and a container that gets a
 * PermissionFragment loaded with a fixed list of three permissions. Each permission carries a
 * short title and a reason shown to the user. binding is only read after super.onCreate returns,
 * so the base class must have it ready by then.
 */
package cn.meltavik.netcall.ui.settings

import android.Manifest
import android.os.Bundle
import android.view.View

import cn.meltavik.netcall.databinding.PermissionMgrActivityBinding

import galbedex.lib.entity.PermissionItem
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.permission.PermissionFragment

import xyz.talvenor.netcall.R

class PermissionMgrActivity: BaseSimpleBindingActivity<PermissionMgrActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.permission_mgr_activity


    private fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back only finishes this activity and returns no result to the caller.
        binding.back.setOnClickListener(this::onBackClick)

        // replace, rather than add, swaps out whatever fragment is already in R.id.container.
        // Because this runs on every onCreate, a recreated activity also gets a fresh fragment in
        // place of the restored one.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                PermissionFragment().apply {
                    // The fragment receives the list in this order: phone state, contacts, then
                    // microphone.
                    setData(
                        listOf(
                            PermissionItem(
                                Manifest.permission.READ_PHONE_STATE,
                                "设备信息",
                                "获取设备识别码，区分和识别用户。"
                            ),
                            PermissionItem(
                                Manifest.permission.READ_CONTACTS,
                                "读取通讯录",
                                "用于导入手机联系人。"
                            ),
                            PermissionItem(
                                Manifest.permission.RECORD_AUDIO,
                                "麦克风",
                                "用于语音通话。"
                            )
                        )
                    )
                }
            ).commit()


    }
}
