/*
 * Runs three queries on the phone-number area screen. An 11-digit number shows its area and is
 * cached as JSON under phone_attrs. A 7-digit number is refused with a toast. A number with no
 * known area only raises a toast and leaves the area shown earlier in place.
 */
package cn.meltavik.netcall.ui.phonenumattr

import cn.meltavik.netcall.ui.ScreenTestBase
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PhoneNumAttrActivityTest : ScreenTestBase() {
    @Test
    fun validNumberShowsItsAreaWrongOneIsRefusedAndUnknownOneSaysSo() {
        // Clearing the cache first lets the later exact JSON comparison see only this run's single
        // entry.
        MMKV.defaultMMKV().remove("phone_attrs")
        val activity = launch(PhoneNumAttrActivity::class.java)
        fun query(number: String) {
            activity.findViewById<android.widget.EditText>(xyz.talvenor.netcall.R.id.etPhone)!!.setText(number)
            activity.binding.btnQuery.performClick()
        }
        query("13000130000")
        until { activity.binding.tvArea.text.toString() == "归属地：中国 联通" }
        assertEquals("{\"13000130000\":\"中国 联通\"}", MMKV.defaultMMKV().decodeString("phone_attrs"))

        query("1300013")
        until { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号" }
        query("12000120000")
        until { ShadowToast.getTextOfLatestToast() == "未知归属地" }
        // The unknown number did not overwrite the area text from the first query.
        assertEquals("归属地：中国 联通", activity.binding.tvArea.text.toString())
    }
}
