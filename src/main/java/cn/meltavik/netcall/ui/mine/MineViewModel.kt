/*
 * Holds the state for an account screen on top of PayViewModel: the stored username, the remaining
 * call minutes, whether the user is charged, and two goods picked from the inherited goodsList.
 * refresh re-reads the charged flag and remaining minutes, and for charged users clears both goods
 * and calls loadGoods again. selectDefaultGoods copies the first two loaded goods into
 * primaryGoods and secondaryGoods, and selectGoods and getSelectedGoodsId work on those two.
 * deleteAccount reports its outcome through deleteResult. The instance registers with the default
 * EventBus on lifecycle create and unregisters on destroy.
 */
package cn.meltavik.netcall.ui.mine

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.util.crypto.DisplayUtils
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import com.github.dormedor.pay.PayViewModel
import com.github.pelrivio.login.LoginManager
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.Goods
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus

class MineViewModel : PayViewModel() {


    /**
     * Read once at construction; refresh does not update it.
     */
    val username = MutableLiveData<String>().apply { value = AppUtils.getUsername() }

    val remainingMinutes = MutableLiveData<Int>().apply { value = 0 }

    val charged = MutableLiveData<Boolean>().apply { value = AppUtils.isCharge() }

    val primaryGoods = MutableLiveData<Goods>()

    val secondaryGoods = MutableLiveData<Goods>()

    private fun loadRemainingDuration() {
        // A null duration from the callback shows as 0 minutes.
        CallUtils.fetchRemainingDuration { duration ->
            remainingMinutes.value = duration?.minutes ?: 0
        }
    }

    /**
     * Index 0 checks only the primary goods and 1 only the secondary; any other index unchecks
     * both. Changing checked does not notify observers, so both values are assigned back to
     * themselves to dispatch them.
     */
    fun selectGoods(index: Int) {
        primaryGoods.value?.checked = index == 0
        secondaryGoods.value?.checked = index == 1
        primaryGoods.value = primaryGoods.value
        secondaryGoods.value = secondaryGoods.value
    }

    val deleteResult = MutableLiveData<Event<Boolean>>()

    fun deleteAccount() {
        MKMP.getInstance().api().deleteAccount(object : RespCallback {
            override fun onResponse(isSuccess: Boolean, bizCode: Int, message: String) {
                // Stored credentials are cleared and the login session ended before true is
                // posted, so observers already see a logged-out state.
                if (isSuccess) {
                    AppUtils.clearUsername()
                    AppUtils.clearPassword()
                    LoginManager.logout()
                    deleteResult.value = Event(true)

                } else {
                    deleteResult.value = Event(false)
                }
            }

        })

    }

    /**
     * The secondary goods wins only when it is set and checked; otherwise primaryGoods and its id
     * must be set, or the call throws.
     */
    fun getSelectedGoodsId(): Int {
        val secondary = secondaryGoods.value
        return if (secondary != null && secondary.checked) {
            secondary.id!!
        } else {
            primaryGoods.value!!.id!!
        }
    }

    /**
     * With three loaded goods, the first is checked and becomes primary, the second becomes
     * secondary, and the third is ignored. An empty list leaves both values unchanged.
     */
    fun selectDefaultGoods() {
        val list = goodsList.value ?: return
        if (list.isNotEmpty()) {
            val first = list[0]
            first.checked= true
            primaryGoods.value = first
        }
        if (list.size > 1) {
            secondaryGoods.value = list[1]
        }
    }

    fun refresh() {
        charged.setValue(AppUtils.isCharge())
        loadRemainingDuration()
        if (AppUtils.isCharge()) {
            // Both goods are nulled before reloading; users who are not charged keep their current
            // goods.
            primaryGoods.value = null
            secondaryGoods.value = null
            loadGoods()
        }
    }

    fun openAccountPage(view: View) {
        val activity = DisplayUtils.getActivityByContext(view.context)
        Navigator.openSettings(activity)
    }


    override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }
}
