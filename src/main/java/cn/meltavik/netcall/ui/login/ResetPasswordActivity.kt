/*
 * Runs the screen for resetting a password with a phone number and an SMS code. It binds the view
 * model to the layout and caps the phone field at 11 characters and the code field at 6. The
 * sending and resetting flags show or hide one shared loading dialog, and one-shot events become
 * toasts. A successful reset opens the login screen, while leaving with the back key ends the
 * process in onDestroy.
 */
package cn.meltavik.netcall.ui.login

import android.os.Bundle
import android.text.InputFilter
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.ResetPasswordActivityBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import app.util.crypto.ToastUtils
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import xyz.talvenor.netcall.R
import kotlin.system.exitProcess

class ResetPasswordActivity : BaseBindingActivity<ResetPasswordViewModel, ResetPasswordActivityBinding>() {

    override fun getLayoutId() = R.layout.reset_password_activity

    override fun getViewModelClass(): Class<ResetPasswordViewModel> = ResetPasswordViewModel::class.java

    /**
     * Set only in onBackPressed; onDestroy reads it to tell a back-key exit from a finish after a
     * successful reset.
     */
    private var backPressed = false

    /**
     * Lazy, so the dialog is built on first use; one instance serves both the sending and
     * resetting states.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onBackPressed() {
        // Set before super, whose default handling finishes the activity and so leads to
        // onDestroy.
        backPressed = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
        binding.etCode.filters = arrayOf(InputFilter.LengthFilter(6))
        viewModel.sending.observe(this) { sending ->
            if (sending == true) {
                loadingDialog.setMessage("正在发送验证码...")
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        viewModel.resetting.observe(this) { resetting ->
            if (resetting == true) {
                loadingDialog.setMessage("修改中...")
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        viewModel.sendLimited.observe(this, EventObserver {
            ToastUtils.show("验证码已过期，请重新获取")
        })
        viewModel.sendResult.observe(this, EventObserver { success ->
            ToastUtils.show(if (success) "验证码发送成功" else "验证码发送失败")
        })
        viewModel.codeEmpty.observe(this, EventObserver {
            ToastUtils.show("验证码错误")
        })
        viewModel.phoneEmpty.observe(this, EventObserver {
            ToastUtils.show("手机号格式错误")
        })
        viewModel.errorMessage.observe(this, EventObserver {
            ToastUtils.show(it)
        })

        viewModel.countdown.observe(this, EventObserver {

            // A count of 60 or more restores the button label; below that the remaining seconds
            // show, e.g. 15 gives "45". The text is written back into the view model's
            // countdownText.
            viewModel.countdownText.value = if (it >= 60) {
                "获取验证码"
            } else {
                "${60 - it}"
            }

        })
        viewModel.passwordEmpty.observe(this, EventObserver {
            ToastUtils.show("密码不能为空")
        })
        viewModel.userNotExists.observe(this, EventObserver {
            ToastUtils.show("手机号未注册")
        })
        viewModel.resetSuccess.observe(this, EventObserver {
            // On success the login screen opens (nobody is logged in, the saved password is
            // cleared) and this screen finishes, so back does not return here.
            Navigator.openLogin(this)
            finish()
        })

        viewModel.toastMessage.observe(this, EventObserver {
            // This English message gets the same text as the passwordEmpty event; any other
            // message is shown as it is.
            if (it == "password is empty") {
                ToastUtils.show("密码不能为空")
            } else {
                ToastUtils.show(it)
            }
        })

        MyApplication.getInstance().initMobSdk()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving through the back key ends the whole process
        if (backPressed) {
            exitProcess(0)
        }
    }
}
