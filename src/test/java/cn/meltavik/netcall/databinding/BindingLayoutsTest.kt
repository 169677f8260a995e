package cn.meltavik.netcall.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import xyz.talvenor.netcall.R

// The bindings with view models wait in hold/ with their view models, and so do the app's mapper and
// the Application; these cases build the bindings that compile from their inflated layouts.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    private fun inflate(layout: Int): View = inflater.inflate(layout, null)

    @Test
    fun layoutsGiveTheirBindingsTheViewsTheyHold() {
        val splash = SplashActivityBindingImpl(null, inflate(R.layout.splash_activity))
        assertEquals(R.id.container, splash.container.id)
        assertEquals(R.id.tv, splash.tv.id)
        val web = WebViewActivityBindingImpl(null, inflate(R.layout.web_view_activity))
        assertEquals(listOf(R.id.ivBack, R.id.tvTitle, R.id.webView), listOf(web.ivBack.id, web.tvTitle.id, web.webView.id))
        val permission = PermissionMgrActivityBindingImpl(null, inflate(R.layout.permission_mgr_activity))
        assertEquals(listOf(R.id.back, R.id.container), listOf(permission.back.id, permission.container.id))
        val call = ShowCallActivityBindingImpl(null, inflate(R.layout.show_call_activity))
        assertEquals(listOf(R.id.ivAnswer, R.id.ivHangUp, R.id.ivHead, R.id.tvName, R.id.tvPhone),
            listOf(call.ivAnswer.id, call.ivHangUp.id, call.ivHead.id, call.tvName.id, call.tvPhone.id))
        val sms = ShowSmsActivityBindingImpl(null, inflate(R.layout.show_sms_activity))
        // mapBindings takes the layout tags off once the views are held
        assertNull(sms.root.tag)
    }

    @Test
    fun recordItemShowsItsVariables() {
        val item = RecordItemBindingImpl(null, inflate(R.layout.record_item))
        item.phone = "13800000000"
        item.state = "未接通"
        item.time = "2024-01-02 03:04"
        item.executePendingBindings()
        val texts = (item.root as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
            .filterIsInstance<android.widget.TextView>().map { it.text.toString() }
        assertEquals(listOf("13800000000", "未接通", "2024-01-02 03:04"), texts)
        assertEquals(R.id.divider, item.divider.id)
    }
}
