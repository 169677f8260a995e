/*
 * Runs the settings screen. It wires click listeners on the view binding, hands SettingsViewModel
 * to the layout, and reacts to the view model's logoutEvent. Account deletion goes through two
 * confirmation dialogs, then a loading dialog, then SettingsViewModel.deleteAccount. The
 * logoutEvent observer then closes the dialog and, on success, opens the login screen after a
 * one-second delay. Plain logout and the permission screen go straight to Navigator. loadEmail
 * runs last in onCreate, so the copy action has a value to read.
 */
package cn.meltavik.netcall.ui.settings

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import app.util.crypto.DisplayUtils
import app.util.crypto.ToastUtils

import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.SettingsActivityBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog

import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity

import xyz.talvenor.netcall.R

class SettingsActivity : BaseBindingActivity<SettingsViewModel, SettingsActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.settings_activity
    override fun getViewModelClass(): Class<SettingsViewModel> = SettingsViewModel::class.java

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * emailLive only holds a value once loadEmail has run; a null or empty email makes this click
     * do nothing.
     */
    private fun onCopyEmailClick(view: View) {
        val email = viewModel.emailLive.value
        if (email?.isNotEmpty() == true) {
            DisplayUtils.copyToClipboard(this, "客服邮箱", email)
            ToastUtils.show("已复制到剪贴板")
        }
    }

    /**
     * Unlike account deletion, logout has no confirmation and no loading dialog.
     */
    private fun onLogoutClick(view: View) {
        viewModel.logout(this@SettingsActivity)
    }

    // Asks twice before the account is deleted
    private fun showDeleteAccountConfirm(
        activity: SettingsActivity,
        loadDialog: LoadingDialog,
        view: View,
    ) {
        // The first message is chosen from CallUtils.hasRemainingDuration at click time, so the
        // warning about remaining call time appears only when some is left. Cancel on either
        // dialog closes it without calling deleteAccount.
        AlertDialog.Builder(activity)
            .setTitle("警告")
            .setMessage(if (CallUtils.hasRemainingDuration())
                "您当前是还有可用通话时长，注销账号将删除所有数据，包括可用通话时长，确定要注销账号吗？"
            else
                "确认注销账号及你删除在本应用中的所有数据吗？"
            )
            .setNegativeButton("取消", null)
            .setPositiveButton("注销") { _, _ ->
                AlertDialog.Builder(activity)
                    .setTitle("警告")
                    .setMessage("")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("坚持注销") { _, _ ->
                        loadDialog.setMessage("注销中...")
                        // The loading dialog is shown before the request starts, and only the
                        // logoutEvent observer dismisses it.
                        loadDialog.show()
                        activity.viewModel.deleteAccount()
                    }.show()
            }.show()
    }


    private fun onPermissionMgrClick(view: View) {
        Navigator.openPermissionManager(this@SettingsActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the view model lets the layout's binding expressions read its live data and call
        // its methods.
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener(this::onBackClick)
        // A single loading dialog is shared by the confirmation flow and the observer, which is
        // why it is passed into showDeleteAccountConfirm.
        val loadDialog = LoadingDialog(this@SettingsActivity)
        // true is posted only after the server reports success and local credentials are cleared;
        // false is posted on any failure.
        viewModel.logoutEvent.observe(this, EventObserver {
            if (it) {
                // On success, dismissal and navigation wait 1000 ms, posted on tvDeleteAccount. On
                // failure, the dialog is dismissed at once.
                binding.tvDeleteAccount.postDelayed({
                    loadDialog.dismiss()
                    ToastUtils.show("账号已注销")
                    Navigator.openLogin(this)
                }, 1000)
            } else {
                loadDialog.dismiss()
                ToastUtils.show("账号注销失败")
            }
        })
        binding.tvContact.setOnClickListener(this::onCopyEmailClick)
        binding.btnLogout.setOnClickListener(this::onLogoutClick)
        binding.tvDeleteAccount.setOnClickListener { view ->
            showDeleteAccountConfirm(this@SettingsActivity, loadDialog, view)
        }
        binding.tvPermissionMgr.setOnClickListener(this::onPermissionMgrClick)
        viewModel.loadEmail()
    }
}
