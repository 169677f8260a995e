/*
 * Exercises the settings screen with app info seeded at launch so the contact email is known. The
 * first test checks the user and email shown, copying the email to the clipboard, and the web
 * pages and permission screen each entry opens. It ends by logging out, which opens a login screen
 * and clears the saved login. The second test confirms account deletion through two dialogs, then
 * checks the same password no longer logs in.
 */
package cn.meltavik.netcall.ui.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import cn.meltavik.netcall.ui.ScreenTestBase
import cn.meltavik.netcall.ui.WebViewActivity
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.LoginRespData
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsActivityTest : ScreenTestBase() {
    private fun settings(): SettingsActivity {
        // The app info the library fetches at start (its own request spacing keeps state across tests)
        AppUtils.saveAppInfo(api.gson().fromJson("{\"contact\":{\"email\":\"support@netcall.example\"}}", AppInfo::class.java))
        return launch(SettingsActivity::class.java)
    }

    /**
     * The !! requires that the started intent names a component.
     */
    private fun nextStarted(activity: SettingsActivity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun settingsShowTheUserCopyTheEmailOpenPagesAndLogOut() {
        val activity = settings()
        val root = activity.binding.root
        until { texts(root).containsAll(listOf(phone, "support@netcall.example")) }
        tap(root, "联系我们")
        until { ShadowToast.getTextOfLatestToast() == "已复制到剪贴板" }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@netcall.example", clipboard.primaryClip!!.getItemAt(0).text)

        // Each entry must open WebViewActivity with its own label as title and the library's
        // matching URL.
        for ((text, url) in listOf("用户协议" to AppUtils.agreementUrl, "隐私政策" to AppUtils.policyUrl)) {
            tap(root, text)
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(text to url, page.getStringExtra("title") to page.getStringExtra("url"))
        }
        tap(root, "权限管理")
        assertEquals(PermissionMgrActivity::class.java.name, nextStarted(activity))
        val permissions = launch(PermissionMgrActivity::class.java)
        assertEquals(listOf("设备信息", "读取通讯录", "麦克风"),
            texts(permissions.binding.root).filter { it.contains("\n") }.map { it.substringBefore("（") })

        tap(root, "退出登录")
        assertTrue(nextStarted(activity).startsWith("cn.meltavik.netcall.ui.login.Login"))
        assertNull(AppUtils.getLoginRespData())
    }

    @Test
    fun accountIsDeletedAfterTwoConfirmations() {
        val activity = settings()
        tap(activity.binding.root, "注销账号")
        dialog("确认注销账号及你删除在本应用中的所有数据吗？", BUTTON_POSITIVE)
        // A second dialog must also be confirmed before deletion goes ahead.
        dialog("", BUTTON_POSITIVE)
        until { ShadowToast.getTextOfLatestToast() == "账号已注销" }
        assertTrue(nextStarted(activity).startsWith("cn.meltavik.netcall.ui.login.Login"))
        // Deletion clears the locally saved username as well as leaving the screen.
        assertNull(AppUtils.getUsername())
        // With the account gone, a password login with the same credentials yields no login data.
        val again = await<LoginRespData?> { done -> api.loginByPassword(phone, "secret1", object : RespDataCallback<LoginRespData> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginRespData?) = done(data)
        }) }
        assertNull(again)
    }
}
