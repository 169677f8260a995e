/*
 * Lets the user look up the area a phone number belongs to. The query button checks the number
 * bound through the view model, shows a loading dialog and calls PhoneNumAttrViewModel.fetchArea.
 * Its callback closes the dialog and then either writes the area into tvArea or shows a toast.
 */
package cn.meltavik.netcall.ui.phonenumattr

import android.os.Bundle
import android.view.View

import app.util.crypto.ToastUtils

import cn.meltavik.netcall.databinding.PhoneNumAttrActivityBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog

import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

import xyz.talvenor.netcall.R

/**
 * Screen for looking up a phone number's area: takes the number from viewModel.phoneNumber, answers from
 * a local cache or a network query.
 */
class PhoneNumAttrActivity : BaseBindingActivity<PhoneNumAttrViewModel, PhoneNumAttrActivityBinding>() {
    /**
     * Built on the first query and then reused, so repeated queries show and dismiss the same
     * dialog instance.
     */
    private val loadDialog by lazy {
        LoadingDialog(this)
    }

    override fun getViewModelClass() = PhoneNumAttrViewModel::class.java

    override fun getLayoutId() = R.layout.phone_num_attr_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding the view model lets the layout read and write phoneNumber, which onQueryClicked
        // checks later.
        binding.viewModel = viewModel

        binding.ivBack.setOnClickListener(::onBackClicked)
        binding.btnQuery.setOnClickListener(::onQueryClicked)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onQueryClicked(v: View) {
        if(!AppUtils.isPhoneNumRight(viewModel.phoneNumber.value)) {
            ToastUtils.show("请输入正确的手机号")
            return
        }

        loadDialog.show()
        // The !! holds because isPhoneNumRight passed just above. This callback is where the
        // dialog is dismissed for both found and unknown results.
        viewModel.fetchArea(viewModel.phoneNumber.value!!) { area ->
            loadDialog.dismiss()
            // A blank area counts as unknown, the same as null.
            if(area.isNullOrBlank()) {
                ToastUtils.show("未知归属地")
            } else {
                binding.tvArea.text = "归属地：$area"
            }
        }
    }
}
