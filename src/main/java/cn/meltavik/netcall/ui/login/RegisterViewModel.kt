/*
 * Adds the app name, for the layout binding, to the library password registration view model.
 */
package cn.meltavik.netcall.ui.login

import androidx.lifecycle.MutableLiveData
import com.github.pelrivio.login.RegisterByPasswordViewModel
import galbedex.lib.utils.AppUtils

class RegisterViewModel : RegisterByPasswordViewModel() {
    val appName = MutableLiveData<CharSequence>(AppUtils.getAppName())
}
