/*
 * Shows the password login screen: it binds LoginPasswordViewModel to the layout, prefills the
 * saved phone and password, and reacts to the view model's LiveData. A successful login binds the
 * user alias, opens the main screen and finishes this activity, while loading state toggles one
 * dialog and message events become toasts. The register and forgot-password links each open their
 * own screen and finish this one, so only a back press sets the flag that onDestroy uses to end
 * the process.
 */
package cn.meltavik.netcall.ui.login

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import app.util.crypto.ToastUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.LoginPasswordActivityBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import xyz.talvenor.netcall.R
import kotlin.system.exitProcess

class LoginPasswordActivity : BaseBindingActivity<LoginPasswordViewModel, LoginPasswordActivityBinding>() {
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Set only in onBackPressed, so finishing through the register, reset or main navigation
     * leaves the process running.
     */
    private var backPressed: Boolean = false

    override fun getViewModelClass(): Class<LoginPasswordViewModel> = LoginPasswordViewModel::class.java

    override fun onBackPressed() {
        backPressed = true
        super.onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.login_password_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.run {
            binding.viewModel = this
            binding.tvRegister.setOnClickListener { onRegisterClick(it) }
            binding.etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            // Prefills both fields from stored credentials, and the layout shows them because the
            // view model was bound to it above.
            phone.value = AppUtils.getUsername()
            password.value = AppUtils.getPassword()

            loginSuccess.observe(this@LoginPasswordActivity, EventObserver {
                MyApplication.getInstance().bindUserAlias()
                Navigator.openMain(this@LoginPasswordActivity)
                finish()
            })
            toastMessage.observe(this@LoginPasswordActivity, EventObserver {
                // The view model's literal "password is empty" message is replaced with a
                // localized text, and any other message is shown unchanged.
                if ("password is empty" == it) {
                    ToastUtils.show("密码不能为空")
                } else {
                    ToastUtils.show(it)
                }
            })
            loginLoading.observe(this@LoginPasswordActivity, this@LoginPasswordActivity::updateLoading)
            phoneEmpty.observe(this@LoginPasswordActivity, EventObserver {
                ToastUtils.show("手机号格式错误")
            })
        }
        binding.tvForgetPassword.setOnClickListener { onForgetPasswordClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving through the back button ends the whole process
        if (backPressed) {
            exitProcess(0)
        }
    }

    /**
     * Only true shows the dialog with the logging-in message; false or null dismisses it.
     */
    private fun updateLoading(loading: Boolean?) {
        if (loading == true) {
            loadingDialog.setMessage("登录中...")
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun onRegisterClick(v: View) {
        Navigator.openRegister(this)
        finish()
    }

    private fun onForgetPasswordClick(v: View) {
        Navigator.openResetPassword(this)
        finish()
    }
}
