/*
 * Runs the login screen: it binds LoginViewModel, caps the phone field at 11 characters and the
 * code field at 6, and renders the view model's LiveData. The code-sending and login flags share
 * one loading dialog, so whichever flag changes last decides its message and visibility. One-shot
 * events arrive through EventObserver and raise toasts or update the resend countdown. On login
 * success the activity fetches remaining call time, binds the user alias, opens the main screen
 * and finishes. Leaving with back ends the whole process.
 */
package cn.meltavik.netcall.ui.login

import android.os.Bundle
import android.text.InputFilter
import app.util.crypto.ToastUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.LoginActivityBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import xyz.talvenor.netcall.R
import kotlin.system.exitProcess

class LoginActivity : BaseBindingActivity<LoginViewModel, LoginActivityBinding>() {
    private var exitOnDestroy = false
    /**
     * Lazy, so the dialog is created on first use, after the activity exists.
     */
    private val loadDialog by lazy {
        LoadingDialog(this)
    }

    override fun onBackPressed() {
        // Set before super so that onDestroy, when back finishes the activity, knows to end the
        // process.
        this.exitOnDestroy = true
        super.onBackPressed()
    }

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getLayoutId(): Int = R.layout.login_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding.setViewModel(this.viewModel)
        this.binding.etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        this.binding.etCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        viewModel.codeSending.observe(this) { sending: Boolean? ->
            when (sending) {
                true -> {
                    loadDialog.setMessage("正在发送验证码...")
                    loadDialog.show()
                }
                else -> {
                    // Any value other than true dismisses the dialog, including false and null.
                    loadDialog.dismiss()
                }
            }
        }
        viewModel.loginLoading.observe(this) { loading: Boolean? ->
            when (loading) {
                true -> {
                    loadDialog.setMessage("登录中...")
                    loadDialog.show()
                }
                else -> {
                    loadDialog.dismiss()
                }
            }
        }
        viewModel.loginSuccess.observe(this, EventObserver {
            // This path calls finish without setting exitOnDestroy, so the process keeps running
            // after the login screen closes.
            CallUtils.fetchRemainingDuration()

            MyApplication.getInstance().bindUserAlias()
            Navigator.openMain(this)
            finish()
        })
        viewModel.toastMessage.observe(this, EventObserver<String> {
            ToastUtils.show(it)
        })
        viewModel.sendTooOften.observe(this, EventObserver {
            ToastUtils.show("验证码已过期，请重新获取")
        })
        viewModel.sendCodeResult.observe(this, EventObserver {
            ToastUtils.show(if (it) "验证码发送成功" else "验证码发送失败")
        })
        viewModel.codeInvalid.observe(this, EventObserver {
            ToastUtils.show("验证码错误")
        })
        viewModel.phoneInvalid.observe(this, EventObserver {
            ToastUtils.show("手机号格式错误")
        })
        // Countdown in seconds before another code may be requested
        viewModel.elapsedSeconds.observe(this, EventObserver {
            // Example: an elapsed value of 45 shows "15", while 60 or more restores the
            // request-code label.
            viewModel.countdownText.value = if (it >= 60) "获取验证码" else (60 - it).toString()
        })
        MyApplication.getInstance().initMobSdk()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the login screen with back quits the whole app
        if (exitOnDestroy) {
            // exitProcess(0) runs after super.onDestroy and terminates the process immediately
            // with status 0.
            exitProcess(0)
        }
    }
}
