package cn.meltavik.netcall.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.meltavik.netcall.ui.main.MainViewModel
import galbedex.lib.entity.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.talvenor.netcall.R

// The app's mapper and most view models wait in hold/, and so does the Application; until they are
// back, these cases build the bindings that compile from their inflated layouts.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val inflater: LayoutInflater = activity.layoutInflater

    private fun inflate(layout: Int): View = inflater.inflate(layout, null)

    private fun texts(group: View) = (group as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
        .filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun layoutsGiveTheirBindingsTheViewsTheyHold() {
        val splash = SplashActivityBindingImpl(null, inflate(R.layout.splash_activity))
        assertEquals(listOf(R.id.container, R.id.tv), listOf(splash.container.id, splash.tv.id))
        val web = WebViewActivityBindingImpl(null, inflate(R.layout.web_view_activity))
        assertEquals(listOf(R.id.ivBack, R.id.tvTitle, R.id.webView), listOf(web.ivBack.id, web.tvTitle.id, web.webView.id))
        val permission = PermissionMgrActivityBindingImpl(null, inflate(R.layout.permission_mgr_activity))
        assertEquals(listOf(R.id.back, R.id.container), listOf(permission.back.id, permission.container.id))
        val call = ShowCallActivityBindingImpl(null, inflate(R.layout.show_call_activity))
        assertEquals(listOf(R.id.ivAnswer, R.id.ivHangUp, R.id.ivHead, R.id.tvName, R.id.tvPhone),
            listOf(call.ivAnswer.id, call.ivHangUp.id, call.ivHead.id, call.tvName.id, call.tvPhone.id))
        val contact = ContactItemBindingImpl(null, inflate(R.layout.contact_item))
        assertEquals(listOf(R.id.tvXing, R.id.tvName, R.id.tvPhone, R.id.divider),
            listOf(contact.xingText.id, contact.nameText.id, contact.phoneText.id, contact.divider.id))
        val dial = DialFragmentBindingImpl(null, inflate(R.layout.dial_fragment))
        assertEquals(listOf(R.id.btnDial, R.id.guideline), listOf(dial.btnDial.id, dial.guideline.id))
        // mapBindings takes the layout tags off once the views are held
        assertNull(ShowSmsActivityBindingImpl(null, inflate(R.layout.show_sms_activity)).root.tag)
    }

    @Test
    fun itemsShowTheirVariables() {
        val record = RecordItemBindingImpl(null, inflate(R.layout.record_item))
        record.phone = "13800000000"
        record.state = "未接通"
        record.time = "2024-01-02 03:04"
        record.executePendingBindings()
        assertEquals(listOf("13800000000", "未接通", "2024-01-02 03:04"), texts(record.root))

        val goods = VipGoodsItemBindingImpl(null, inflate(R.layout.vip_goods_item))
        goods.goods = Goods().apply { name = "月卡"; nowPrice = "9.9"; originPrice = "30"; checked = true }
        goods.executePendingBindings()
        assertEquals(listOf("月卡", "9.9", "30"), texts(goods.root))
        assertEquals(ContextCompat.getColor(activity, R.color.white), (goods.root as ViewGroup).getChildAt(0).let { (it as TextView).currentTextColor })
    }

    @Test
    fun tabTapReachesItsLabelThroughTheViewModelsLiveData() {
        val binding = MainActivityBindingImpl(null, inflate(R.layout.main_activity))
        val viewModel = MainViewModel()
        binding.lifecycleOwner = activity
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        val contactLabel = binding.tabCompany.getChildAt(1) as TextView
        assertEquals(ContextCompat.getColor(activity, R.color.tabUncheckColor), contactLabel.currentTextColor)

        binding.tabCompany.performClick()
        binding.executePendingBindings()
        assertEquals(1, viewModel.tabLiveData.value)
        assertEquals(ContextCompat.getColor(activity, R.color.tabCheckedColor), contactLabel.currentTextColor)
    }
}
