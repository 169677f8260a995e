/*
 * Runs the registration screen on RegisterViewModel: the submit button checks the phone number
 * before calling register(), and each registerSuccess event then triggers submitLogin() on the
 * same view model. The login result follows the same path as on the password screen, binding the
 * user alias, opening the main screen and finishing. Two LiveData sources, loading and
 * loginLoading, drive one dialog with different messages, so whichever changes last decides
 * whether it shows. Errors and messages become toasts, and a back press ends the process in
 * onDestroy.
 */
package cn.meltavik.netcall.ui.login

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import app.util.crypto.ToastUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.RegisterActivityBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import galbedex.lib.entity.Event
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import xyz.talvenor.netcall.R
import kotlin.system.exitProcess

class RegisterActivity : BaseBindingActivity<RegisterViewModel, RegisterActivityBinding>() {
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Set only in onBackPressed, so the register-then-login path finishes without ending the
     * process.
     */
    private var backPressed: Boolean = false

    override fun getViewModelClass(): Class<RegisterViewModel> = RegisterViewModel::class.java

    override fun onBackPressed() {
        backPressed = true
        super.onBackPressed()
    }

    override fun getLayoutId() = R.layout.register_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.run {
            binding.viewModel = this
            // Caps typed input at 11 characters; onSubmitClick still checks the format before
            // submitting.
            binding.etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))

            phoneEmpty.observe(this@RegisterActivity, EventObserver {
                ToastUtils.show("手机号格式错误")
            })
            loginSuccess.observe(this@RegisterActivity, EventObserver {
                MyApplication.getInstance().bindUserAlias()
                Navigator.openMain(this@RegisterActivity)
                finish()
            })
            toastMessage.observe(this@RegisterActivity, EventObserver {
                ToastUtils.show(it)
            })
            errorMessage.observe(this@RegisterActivity, EventObserver {
                ToastUtils.show(it)
            })
            loginLoading.observe(this@RegisterActivity, this@RegisterActivity::updateLoading)
            loading.observe(this@RegisterActivity, this@RegisterActivity::updateRegisterLoading)
            // The event payload is not read. Each register success delegates to the view model once.
            registerSuccess.observe(this@RegisterActivity, this@RegisterActivity::onRegisterEvent)
        }
        binding.tvRegister.setOnClickListener { onSubmitClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving through the back button ends the whole process
        if (backPressed) {
            exitProcess(0)
        }
    }

    /**
     * Both loading observers share loadingDialog, so a false from one dismisses a dialog that the
     * other showed.
     */
    private fun updateLoading(loading: Boolean?) {
        if (loading == true) {
            loadingDialog.setMessage("登录中...")
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun updateRegisterLoading(loading: Boolean?) {
        if (loading == true) {
            loadingDialog.setMessage("注册中...")
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun onRegisterEvent(event: Event<*>) {
        // A redelivered event (after recreation) is already handled
        event.getContentIfNotHandled() ?: return
        viewModel.submitLogin()
    }

    private fun onSubmitClick(v: View) {
        val phone = viewModel.phone.value
        // Checks the current phone value at submit time; a failing number shows the format toast
        // and register() is not called.
        if (AppUtils.isPhoneNumRight(phone)) {
            viewModel.register()
        } else {
            ToastUtils.show("手机号格式错误")
        }
    }
}
