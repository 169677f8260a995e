/*
 * Extends the library password-login view model with the app name as LiveData for the layout.
 */
package cn.meltavik.netcall.ui.login

import androidx.lifecycle.MutableLiveData
import com.github.pelrivio.login.LoginByPasswordViewModel
import galbedex.lib.utils.AppUtils

class LoginPasswordViewModel : LoginByPasswordViewModel() {
    val appName = MutableLiveData<CharSequence>(AppUtils.getAppName())
}
