/*
 * Drives ContactDetailActivity with a contact passed as JSON in the "contact_json" extra. The
 * first test checks the texts the detail shows, the area lookup it caches in MMKV under
 * "phone_attrs", and the CallActivity intents its two call buttons start. The second test feeds a
 * contact with no name and one with an empty name, and expects a blank initial while the phone is
 * kept.
 */
package cn.meltavik.netcall.ui.contact

import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import cn.meltavik.netcall.ui.ScreenTestBase
import cn.meltavik.netcall.ui.call.CallActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ContactDetailActivityTest : ScreenTestBase() {
    @Test
    fun detailShowsTheLookedUpAreaAndItsButtonsCallPlainOrAnonymous() {
        // Removing the cached area map forces a fresh lookup, so the later assertion sees exactly
        // the one entry this screen wrote.
        MMKV.defaultMMKV().remove("phone_attrs")
        buyMinutes()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
            .putExtra("contact_json", "{\"name\":\"张三\",\"phone\":\"13800138000\"}")
        val activity = launch(ContactDetailActivity::class.java, intent)
        until { activity.viewModel.areaOperator.value != null }
        // The first non-empty text is skipped and the next four are taken in view order: initial,
        // name, number and the looked-up area.
        assertEquals(listOf("张", "张三", "13800138000", "中国 移动"), texts(activity.binding.root).filter { it.isNotEmpty() }.subList(1, 5))
        assertEquals("{\"13800138000\":\"中国 移动\"}", MMKV.defaultMMKV().decodeString("phone_attrs"))

        for ((button, anonymous) in listOf("拨打" to false, "匿名拨打" to true)) {
            tap(activity.binding.root, button)
            val call = shadowOf(activity).nextStartedActivity
            assertEquals(CallActivity::class.java.name, call.component!!.className)
            assertEquals("13800138000", call.getStringExtra("phone_num"))
            // The default passed is the opposite of the expected value, so a missing "anonymity"
            // extra fails the check instead of matching by chance.
            assertEquals(anonymous, call.getBooleanExtra("anonymity", !anonymous))
        }
    }

    @Test
    fun contactWithoutANameOpensWithABlankInitial() {
        for (json in listOf("{\"phone\":\"13800138000\"}", "{\"name\":\"\",\"phone\":\"13800138000\"}")) {
            val activity = launch(ContactDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java).putExtra("contact_json", json))
            until { true }
            assertEquals(listOf("", "13800138000"), listOf(activity.viewModel.initial.value ?: "", activity.viewModel.phone.value))
        }
    }
}
