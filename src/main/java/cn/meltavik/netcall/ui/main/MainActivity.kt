/*
 * Hosts four tab fragments in one container and switches between them through the view model's tab
 * LiveData. A tab click or an EventBus event sets the index, and the observer calls showFragment,
 * which shows one fragment and hides the rest. The activity also listens on EventBus for string
 * actions that open the splash ad or the login screen, dismiss the loading dialog shown while push
 * is not ready, or mark a return from a cancelled payment. On the next resume after such a return,
 * a non-VIP user sees an interstitial ad, and exiting with the back key stays blocked until an ad
 * callback allows it again.
 */
package cn.meltavik.netcall.ui.main

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import app.util.crypto.DisplayUtils

import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.databinding.MainActivityBinding
import cn.meltavik.netcall.entity.EventBean
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import cn.meltavik.netcall.ui.contact.ContactFragment
import cn.meltavik.netcall.ui.dial.DialFragment
import cn.meltavik.netcall.ui.mine.MineFragment
import cn.meltavik.netcall.ui.record.CallRecordFragment

import com.github.fendarel.ad.AdStateListener
import com.github.fendarel.ad.InstlAd

import galbedex.lib.MKMP
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import xyz.talvenor.netcall.R

class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>() {
    /**
     * true 表示可以退出应用
     */
    private var exitAllowed: Boolean = true
    /**
     * The array index is the tab index that showFragment compares against; initFragments fills the
     * slots before the first showFragment call.
     */
    private val fragments = arrayOfNulls<Fragment>(4)
    /**
     * Stored by the load callback in showInstlAd so that onDismiss and onDestroy can destroy it.
     */
    private var instlAd: InstlAd? = null
    /**
     * Set by the cancel-pay event and cleared by onResume only when it actually starts an ad.
     */
    private var returnedFromPay: Boolean = false
    /**
     * True from the start of an ad load until its load callback runs, so onResume does not start a
     * second load in the meantime.
     */
    private var showingAd: Boolean = false

    /**
     * Built lazily on first use, either by onCreate or by the push-ready event.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun getLayoutId(): Int = R.layout.main_activity
    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun useFullScreenMode(): Boolean {
        return true
    }

    /**
     * Null fragments are skipped, so the transaction adds only the slots that were filled.
     */
    private fun addFragment(transaction: FragmentTransaction, fragment: Fragment?, tag: String) {
        if (fragment != null) {
            transaction.add(R.id.container, fragment, tag)
        }
    }

    /**
     * On a fresh start the four fragments are created and added under fixed tags. After
     * recreation the fragment manager has restored them already, so they are looked up by tag
     * instead of being added a second time.
     */
    private fun initFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            fragments[0] = DialFragment()
            fragments[1] = ContactFragment()
            fragments[2] = CallRecordFragment()
            fragments[3] = MineFragment()
            val transaction = supportFragmentManager.beginTransaction()
            addFragment(transaction, fragments[0], "DIAL")
            addFragment(transaction, fragments[1], "CONTACT")
            addFragment(transaction, fragments[2], "RECORD")
            addFragment(transaction, fragments[3], "MINE")

            transaction.commit()
        } else {
            fragments[0] = supportFragmentManager.findFragmentByTag("DIAL")
            fragments[1] = supportFragmentManager.findFragmentByTag("CONTACT")
            fragments[2] = supportFragmentManager.findFragmentByTag("RECORD")
            fragments[3] = supportFragmentManager.findFragmentByTag("MINE")
        }

        // The observer registered in onCreate receives values only once the activity is started,
        // so showFragment(0) is called directly to apply the first tab now.
        viewModel.tabLiveData.setValue(0)
        showFragment(0)
    }

    private fun onTabSelected(tab: Int) {
        showFragment(tab)
    }

    /**
     * Index 0 is DIAL, 1 is CONTACT, 2 is RECORD, 3 is MINE; any other tab hides all four. Every
     * slot must be non-null, or the !! throws.
     */
    private fun showFragment(tab: Int) {
        var index = 0
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment: Fragment? in fragments) {
            // index++ compares the old value and then advances it, so the first slot matches tab
            // 0.
            if (index++ == tab) {
                transaction.show(fragment!!)
            } else {
                transaction.hide(fragment!!)
            }
        }
        // Lets a tab switch commit even after state has been saved; such a switch may not survive
        // a later restoration.
        transaction.commitAllowingStateLoss()
    }

    private fun showInstlAd() {
        showingAd = true

        // The load callback stores the ad and clears showingAd; the listener below handles the
        // ad's later states.
        AdHelper.loadAndShowInstlAd(
            this,
            true, true, false,
            2000,
            { adBean -> instlAd = adBean.ad; showingAd = false },
            object : AdStateListener {
                // Every callback sets exitAllowed back to true, so the back key works again
                // whether the ad shows, is clicked, is dismissed or fails to load.
                override fun onClicked() {
                    exitAllowed = true
                }

                override fun onDismiss() {
                    exitAllowed = true
                    instlAd?.destroy()
                }

                override fun onLoadFail() {
                    exitAllowed = true
                }

                override fun onShow() {
                    exitAllowed = true
                }
            })
    }

    /**
     * super is not called, so back never finishes the activity directly; it asks DisplayUtils to
     * confirm the exit, and only while exitAllowed is true.
     */
    override fun onBackPressed() {
        if (this.exitAllowed) {
            DisplayUtils.confirmExit(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding.setViewModel(this.viewModel)
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        MyApplication.getInstance().bindUserAlias()

        // The observer is the only path from a tab index to showFragment; setTabIndex ignores
        // repeats, so selecting the current tab again does nothing.
        this.viewModel.tabLiveData.observe(this, Observer<Int> { this.onTabSelected(it) })
        // Index 3 is the MINE tab.
        findViewById<View>(R.id.tabMe).setOnClickListener { this.viewModel.setTabIndex(3) }

        // Runs after the observer is registered; initFragments also writes 0 to tabLiveData.
        initFragments(savedInstanceState)

        // The dialog stays open until the push-ready action in onEvent dismisses it.
        if (!MyApplication.getInstance().isPushReady()) {
            loadingDialog.setMessage("通话链路准备中...")
            loadingDialog.show()
        }
    }

    override fun onDestroy() {
        instlAd?.destroy()
        // Matches the registration done in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN mode runs this handler on the main thread, where the dialog and navigation calls are
     * made; actions not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "galbedex.lib.ACTION_ON_SHOW_SPLASH_AD" -> Navigator.openSplashAd(this)
            "galbedex.lib.ACTION_ON_RELOGIN_REQUIRED" -> Navigator.openLogin(this)
            "cn.patana.animcamera.ACTION_ON_JPUSH_READY" -> loadingDialog.dismiss()
            "cn.patana.animcamera.ACTION_ON_CANCEL_PAY" -> returnedFromPay = true
        }
    }

    override fun onResume() {
        super.onResume()

        MKMP.getInstance().api().getAppConfig(true)
        //处理支付取消事件
        if (!AppUtils.isVip && this.returnedFromPay) {
            // If an earlier ad load is still pending, returnedFromPay stays true, so a later
            // resume can still show the ad.
            if (!showingAd) {
                returnedFromPay = false
                // From here, back is blocked until one of the ad callbacks sets exitAllowed again.
                exitAllowed = false
                showInstlAd()
            }
        }
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        val action = bean.action

        // Only this action is handled, and it switches to the dial tab; any other EventBean action
        // is ignored.
        if (action == "cn.mkcx.loc.ACTION_CHECK_DIAL_PAGE") {
            this.viewModel.setTabIndex(0)
        }
    }
}
