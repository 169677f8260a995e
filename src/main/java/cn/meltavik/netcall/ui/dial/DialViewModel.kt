/*
 * Holds the dial screen state: a typed number built from single-digit appends up to 11 characters,
 * and a flag that the fragment uses to place its buttons. Between onCreate and onDestroy it
 * listens on the default EventBus, where a matching event replaces the number outright.
 */
package cn.meltavik.netcall.ui.dial

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.meltavik.netcall.entity.EventBean
import galbedex.lib.ui.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DialViewModel : BaseViewModel() {
    val phoneNumber = MutableLiveData<String>()
    val canAnonymity: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

    /**
     * Null or empty becomes num. For example, "1380" plus "1" becomes "13801". Once 11 characters
     * are held, further input is ignored.
     */
    fun appendDigit(num: String) {
        if (this.phoneNumber.value == null || this.phoneNumber.value!!.length <= 0) {
            this.phoneNumber.value = num
            return
        }
        if (this.phoneNumber.value!!.length < 11) {
            this.phoneNumber.value = this.phoneNumber.value + num
        }
    }

    /**
     * "138" becomes "13"; null or empty input is left unchanged.
     */
    fun deleteDigit() {
        if (this.phoneNumber.value != null && this.phoneNumber.value!!.length > 0) {
            this.phoneNumber.value = this.phoneNumber.value!!.substring(
                0, this.phoneNumber.value!!.length - 1
            )
        }
    }

    fun onVisible() {
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        if (bean.action == "cn.mkcx.loc.ACTION_CHECK_DIAL_PAGE") {
            // Bypasses the 11-character limit of appendDigit. The cast throws if the event data is
            // not a String.
            this.phoneNumber.value = bean.data as String
        }
    }
}
