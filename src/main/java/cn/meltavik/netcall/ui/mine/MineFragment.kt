/*
 * Shows the account page: links to the policy, agreement, permission and number-lookup screens,
 * copying of the support email, and logout, account deletion and payment through MineViewModel.
 * The view model's LiveData drive the fragment. orderLoading and queryLoading show or dismiss one
 * shared loading dialog, deleteResult reports the deletion, and each goodsList change selects the
 * default goods. Payment starts in onPayClick, which sets payStarted; onResume then resets
 * orderLoading and may show one interstitial ad. The data is refreshed each time the host unhides
 * the fragment.
 */
package cn.meltavik.netcall.ui.mine

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import app.util.crypto.DisplayUtils
import app.util.crypto.ToastUtils

import cn.meltavik.netcall.databinding.MineFragmentBinding
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import cn.meltavik.netcall.ui.phonenumattr.PhoneNumAttrActivity

import com.github.fendarel.ad.AdStateListener
import com.github.fendarel.ad.InstlAd
import com.github.pelrivio.login.LoginManager

import galbedex.lib.entity.EventObserver
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.AppUtils

import xyz.talvenor.netcall.R

class MineFragment : BaseBindingFragment<MineViewModel, MineFragmentBinding>() {
    /**
     * Stored by the ad load callback so that onDismiss and onDestroy can destroy it.
     */
    private var instlAd: InstlAd? = null
    /**
     * Stays set across resumes where a query is running or call time remains, so the ad can still
     * show on a later resume.
     */
    private var payStarted = false
    /**
     * True between an ad load request and its load callback.
     */
    private var adPending = false

    /**
     * One dialog is shared by payment, query and deletion, and its message is set again before
     * each show. It is lazy because requireActivity needs the fragment to be attached.
     */
    private val loadDialog by lazy { LoadingDialog(requireActivity()) }

    private fun copyEmail(email: String?) {
        // A null or blank email, for example when there is no app info or contact, makes the click
        // do nothing.
        if (email.isNullOrBlank()) return

        DisplayUtils.copyToClipboard(requireContext(), "客服邮箱", email)
        ToastUtils.show("已复制到剪贴板")
    }

    private fun showDeleteAccountConfirm() {
        // The message warns about losing the remaining call time when CallUtils reports that some
        // is left.
        val message = if (CallUtils.hasRemainingDuration()) {
            "您当前是还有可用通话时长，注销账户将删除所有数据，" +
                    "包括可用通话时长，确定要注销账户吗？"
        } else {
            "确认注销账号及你删除在本应用中的所有数据吗？"
        }

        AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("仍要注销") { dialog, which ->
                deleteAccount(dialog, which)
            }.show()
    }

    /**
     * The loading dialog stays open until the deleteResult observer dismisses it; a deleted account
     * goes on to login, as in Settings.
     */
    private fun deleteAccount(dialog: DialogInterface, which: Int) {
        loadDialog.setMessage("注销中...")
        loadDialog.show()
        viewModel.deleteAccount()
    }

    /**
     * The View parameter is unused; it lets the method serve as a click listener reference in
     * onViewCreated, like the other click handlers here.
     */
    private fun onPermissionMgrClick(view: View) {
        Navigator.openPermissionManager(requireContext())
    }

    private fun showInstlAd() {
        adPending = true
        // The load callback stores the ad and clears adPending, so a later payment resume can load
        // another ad.
        AdHelper.loadAndShowInstlAd(
            requireActivity(),
            true, true, false,
            2000,
            { adBean -> instlAd = adBean.ad; adPending = false },
            object : AdStateListener {
                // Only dismissal needs action, and it destroys the stored ad.
                override fun onShow() {}

                override fun onClicked() {}

                override fun onDismiss() {
                    instlAd?.destroy()
                }

                override fun onLoadFail() {}
            })
    }

    private fun onPayStateChanged(paying: Boolean?) {
        // Null and false both dismiss the dialog, so an unset LiveData value counts as idle.
        if (paying == true) {
            loadDialog.setMessage("支付中...")
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    private fun onQueryStateChanged(querying: Boolean?) {
        // This shares the dialog with payment, so whichever state changes last sets the message or
        // dismisses it.
        if (querying == true) {
            loadDialog.setMessage("支付结果查询中...")
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    private fun onPhoneAttrClick(view: View) {
        Navigator.startActivity(
            requireContext(),
            Intent(
                requireContext(),
                PhoneNumAttrActivity::class.java
            )
        )
    }

    /**
     * Any change to goodsList selects the default goods.
     */
    private fun onListChanged(goods: List<Any?>?) {
        viewModel.selectDefaultGoods()
    }

    private fun onPayClick(view: View) {
        // No goods to pay for until the list has loaded
        viewModel.primaryGoods.value ?: return
        // Marks the payment so that the next onResume can consider showing the ad.
        payStarted = true
        // Places the order for the goods id that the view model currently has selected.
        viewModel.placeOrder(requireActivity(), viewModel.getSelectedGoodsId())
    }

    private fun onPrivacyClick(view: View) {
        Navigator.openWebView(
            DisplayUtils.getActivityByContext(requireContext()),
            AppUtils.policyUrl,
            "隐私政策"
        )
    }

    private fun onAgreementClick(view: View) {
        Navigator.openWebView(
            DisplayUtils.getActivityByContext(requireContext()),
            AppUtils.agreementUrl,
            "用户协议"
        )
    }

    private fun onLogoutClick(view: View) {
        AlertDialog.Builder(requireActivity())
            .setMessage("确认退出当前账号吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, which ->
                logout(dialog, which)
            }.show()
    }

    private fun logout(dialog: DialogInterface, which: Int) {
        // The session is cleared before the login screen opens.
        LoginManager.logout()
        Navigator.openLogin(requireContext())
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment
    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()

        // Still null if no ad was ever loaded, so the safe call skips it.
        instlAd?.destroy()
    }

    /**
     * The host shows and hides its tabs instead of replacing them, so onResume does not fire on a
     * tab switch; this is where a revisited tab refreshes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            viewModel.refresh()
        }
    }

    /**
     * After returning from payment, an interstitial is shown only if no payment result query runs,
     * no call time remains and no ad load is pending. payStarted is cleared when the ad is shown,
     * so it shows once for each payment.
     */
    override fun onResume() {
        super.onResume()

        if (viewModel.queryLoading.value != true) {
            // Clears the payment loading state on every resume without a running query, which
            // dismisses the dialog through onPayStateChanged.
            viewModel.orderLoading.value = false

            if (!CallUtils.hasRemainingDuration()) {
                if (payStarted && !adPending) {
                    payStarted = false
                    showInstlAd()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setViewModel(viewModel)
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and are not added twice when the view is recreated.
        viewModel.orderLoading.observe(viewLifecycleOwner, Observer { this.onPayStateChanged(it) })
        viewModel.queryLoading.observe(
            viewLifecycleOwner,
            Observer { this.onQueryStateChanged(it) })
        binding.policyText.setOnClickListener(this::onPrivacyClick)
        binding.agreementText.setOnClickListener(this::onAgreementClick)
        binding.logoutText.setOnClickListener(this::onLogoutClick)
        // The email is read once, when the view is created; it is null if the app info or its
        // contact is missing.
        val email: String? = AppUtils.getAppInfo()?.contact?.email
        binding.emailText.text = email
        binding.contactText.setOnClickListener { copyEmail(email) }
        binding.deleteAccountText.setOnClickListener { showDeleteAccountConfirm() }
        // Dismisses the dialog opened by deleteAccount; only a successful deletion goes on to
        // login.
        viewModel.deleteResult.observe(viewLifecycleOwner, EventObserver { deleted ->
            loadDialog.dismiss()
            ToastUtils.show(if (deleted) "账号已注销" else "账号注销失败")
            if (deleted) Navigator.openLogin(requireContext())
        })
        binding.permissionMgrText.setOnClickListener(this::onPermissionMgrClick)
        binding.phoneNumAttrText.setOnClickListener(this::onPhoneAttrClick)
        // Each list emission, including the current value delivered on observe, triggers
        // selectDefaultGoods.
        viewModel.goodsList.observe(viewLifecycleOwner, Observer { this.onListChanged(it) })
        binding.payButton.setOnClickListener(this::onPayClick)
    }
}
