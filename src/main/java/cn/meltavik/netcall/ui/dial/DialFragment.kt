/*
 * Drives the dial screen: it binds DialViewModel to the layout, caps the number field at 11
 * characters, and moves the dial button according to whether anonymous calling is allowed. Both
 * dial buttons run the same checks in the same order before calling Navigator.openCall. The number
 * must be non-empty and must differ from the current username. The account must have remaining
 * call time when it is charged, and microphone permission must be granted. The buttons differ only
 * in the boolean passed to openCall. Resume and show both forward to the view model's onVisible.
 */
package cn.meltavik.netcall.ui.dial

import android.Manifest.permission.RECORD_AUDIO
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.installer.ActivityPermissionRequester
import app.util.crypto.ToastUtils
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.DialFragmentBinding
import cn.meltavik.netcall.ui.pay.PayActivity
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.AppUtils
import xyz.talvenor.netcall.R

class DialFragment : BaseBindingFragment<DialViewModel, DialFragmentBinding>() {
    /**
     * Assigned in onViewCreated. Any click handler that reaches checkRecordPermission relies on
     * that assignment having happened first.
     */
    private lateinit var permissionRequester: ActivityPermissionRequester

    // Returns true when the microphone may be used, otherwise offers to request it
    private fun checkRecordPermission(): Boolean {
        val perms: List<String> = mutableListOf(RECORD_AUDIO)
        if (!this.permissionRequester.hasPermissions(perms)) {
            AlertDialog.Builder(this.requireActivity())
                .setMessage("允许本应用使用麦克风权限用于语音通话，是否授权？")
                .setNegativeButton("取消", null)
                .setPositiveButton("前往授权") { _, _ ->
                    this.permissionRequester.request(perms)
                }.show()
            // The method returns false even when the user then grants access from the dialog, so
            // the current click never places a call. The user has to press dial again after
            // granting.
            return false
        }
        return true
    }

    override fun getViewModelClass(): Class<DialViewModel> = DialViewModel::class.java

    override fun getLayoutId(): Int = R.layout.dial_fragment

    /**
     * Only a transition to visible reaches the view model; hiding does nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            this.viewModel.onVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        // Routes pause and resume through the same hide/show path, so returning to the screen
        // triggers onVisible just as showing the fragment does.
        this.onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        this.onHiddenChanged(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than at field initialisation because requireActivity needs the
        // fragment to be attached.
        this.permissionRequester = ActivityPermissionRequester(this.requireActivity())
        this.binding.setViewModel(this.viewModel)
        // The 11-character cap mirrors the limit appendDigit enforces when digits are added
        // through the view model.
        this.binding.tvPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        // Places the dial button after the guideline, or centers it in the parent
        this.viewModel.canAnonymity.observe(this.viewLifecycleOwner) { enabled: Boolean ->
            val params = this.binding.btnDial.layoutParams as ConstraintLayout.LayoutParams
            // Each branch sets one placement and UNSETs the other's constraints, so the
            // start-to-end and parent-centred rules never apply together. canAnonymity starts as
            // true, so the guideline placement is the first one applied.
            if (enabled) {
                params.startToEnd = R.id.guideline
                params.startToStart = ConstraintLayout.LayoutParams.UNSET
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET
            } else {
                params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Reassigning layoutParams makes the view request a new layout, so the edited
            // constraints take effect.
            this.binding.btnDial.layoutParams = params
        }
        this.binding.btnDial.setOnClickListener { v: View ->
            // Nothing to dial before a digit is entered
            if (this.viewModel.phoneNumber.value.isNullOrEmpty()) return@setOnClickListener
            // Rejects a number equal to the current username and shows a toast instead of dialing.
            if (AppUtils.getUsername() == this.viewModel.phoneNumber.value) {
                ToastUtils.show("不能拨打自己号码")
                return@setOnClickListener
            }
            // Blocks only when both conditions hold: no remaining duration and a charged account.
            // The dialog cannot be dismissed by back or outside touch, so the user must pick
            // recharge or cancel.
            if (!CallUtils.hasRemainingDuration() && AppUtils.isCharge()) {
                AlertDialog.Builder(this.requireActivity())
                    .setMessage("可用通话时间不足，请充值")
                    .setPositiveButton("去充值") { _, _ ->
                        Navigator.startActivity(this.requireContext(), PayActivity::class.java)
                    }
                    .setNegativeButton("取消", null)
                    .setCancelable(false)
                    .show()
                return@setOnClickListener
            }
            if (this.checkRecordPermission()) {
                // The !! is backed by the null-or-empty return above.
                Navigator.openCall(
                    this.requireActivity(),
                    this.viewModel.phoneNumber.value!!,
                    false
                )
            }
        }
        // Same checks in the same order as btnDial, with true passed to openCall instead of false.
        // A change to one listener needs the matching change here.
        this.binding.btnDialAnonymous.setOnClickListener { v: View ->
            if (this.viewModel.phoneNumber.value.isNullOrEmpty()) return@setOnClickListener
            if (AppUtils.getUsername() == this.viewModel.phoneNumber.value) {
                ToastUtils.show("不能拨打自己号码")
                return@setOnClickListener
            }
            if (!CallUtils.hasRemainingDuration() && AppUtils.isCharge()) {
                AlertDialog.Builder(this.requireActivity())
                    .setMessage("可用通话时间不足，请充值")
                    .setPositiveButton("去充值") { _, _ ->
                        Navigator.startActivity(this.requireContext(), PayActivity::class.java)
                    }
                    .setNegativeButton("取消", null)
                    .setCancelable(false).show()
                return@setOnClickListener
            }
            if (this.checkRecordPermission()) {
                Navigator.openCall(
                    this.requireActivity(),
                    this.viewModel.phoneNumber.value!!,
                    true
                )
            }
        }
        // Opens settings with no precondition checks.
        this.binding.ivSettings.setOnClickListener { v: View ->
            Navigator.openSettings(this.requireContext())
        }
    }
}
