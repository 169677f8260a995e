/*
 * Inflates each data-binding layout through DataBindingUtil with a plain activity's inflater and
 * checks the generated class, then checks one path through LiveData: a tab tap in main_activity
 * sets MainViewModel.tabLiveData and the bound label colour follows.
 */
package cn.meltavik.netcall.databinding

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.meltavik.netcall.ui.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import xyz.talvenor.netcall.R

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun everyLayoutInflatesIntoItsBinding() {
        // Layout id to expected generated class; a layout not listed here goes unchecked, and one
        // whose binding class differs fails the equality.
        val layouts = mapOf(
            R.layout.answer_call_activity to AnswerCallActivityBindingImpl::class.java,
            R.layout.call_activity to CallActivityBindingImpl::class.java,
            R.layout.call_record_fragment to CallRecordFragmentBindingImpl::class.java,
            R.layout.contact_detail_activity to ContactDetailActivityBindingImpl::class.java,
            R.layout.contact_fragment to ContactFragmentBindingImpl::class.java,
            R.layout.contact_item to ContactItemBindingImpl::class.java,
            R.layout.dial_fragment to DialFragmentBindingImpl::class.java,
            R.layout.login_activity to LoginActivityBindingImpl::class.java,
            R.layout.login_password_activity to LoginPasswordActivityBindingImpl::class.java,
            R.layout.main_activity to MainActivityBindingImpl::class.java,
            R.layout.mine_fragment to MineFragmentBindingImpl::class.java,
            R.layout.pay_activity to PayActivityBindingImpl::class.java,
            R.layout.permission_mgr_activity to PermissionMgrActivityBindingImpl::class.java,
            R.layout.phone_num_attr_activity to PhoneNumAttrActivityBindingImpl::class.java,
            R.layout.record_item to RecordItemBindingImpl::class.java,
            R.layout.register_activity to RegisterActivityBindingImpl::class.java,
            R.layout.reset_password_activity to ResetPasswordActivityBindingImpl::class.java,
            R.layout.settings_activity to SettingsActivityBindingImpl::class.java,
            R.layout.show_call_activity to ShowCallActivityBindingImpl::class.java,
            R.layout.show_sms_activity to ShowSmsActivityBindingImpl::class.java,
            R.layout.splash_activity to SplashActivityBindingImpl::class.java,
            R.layout.vip_goods_item to VipGoodsItemBindingImpl::class.java,
            R.layout.web_view_activity to WebViewActivityBindingImpl::class.java,
        )
        for ((layout, type) in layouts) {
            // A null parent with attach false inflates a detached view; DataBindingUtil returns
            // the binding registered for the layout id.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layout, null, false)
            // The exact class rather than the abstract binding type, so the generated
            // implementation itself is compared.
            assertEquals(type, binding.javaClass)
            // runs every expression once with no variable set
            binding.executePendingBindings()
        }
    }

    @Test
    fun tabTapReachesItsLabelThroughTheViewModelsLiveData() {
        val binding = MainActivityBinding.inflate(activity.layoutInflater)
        val viewModel = MainViewModel()
        // Without a lifecycle owner, LiveData read in expressions would not update the views.
        binding.lifecycleOwner = activity
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // Child 1 is the label inside the tab.
        val contactLabel = binding.tabCompany.getChildAt(1) as TextView
        // Before any tap, tabLiveData is not 1, so the label has the unchecked colour.
        assertEquals(ContextCompat.getColor(activity, R.color.tabUncheckColor), contactLabel.currentTextColor)

        // The layout's click binding sets the view model's tab to 1.
        binding.tabCompany.performClick()
        // Runs the pending bindings now, so the colour change can be read without waiting for a
        // frame.
        binding.executePendingBindings()
        assertEquals(1, viewModel.tabLiveData.value)
        assertEquals(ContextCompat.getColor(activity, R.color.tabCheckedColor), contactLabel.currentTextColor)
    }
}
