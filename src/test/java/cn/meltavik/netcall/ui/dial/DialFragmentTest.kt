/*
 * Tests the dial tab on the main screen: the keypad's digit limit, the delete key, the settings
 * shortcut, and the checks a call passes before CallActivity starts. The call test takes these
 * checks in order. With no minutes left, the top-up dialog leads to PayActivity. After buying
 * minutes, the first tap only asks for the microphone. Only taps after the grant start calls,
 * plain and anonymous, each carrying the number and the anonymity flag.
 */
package cn.meltavik.netcall.ui.dial

import android.Manifest.permission.RECORD_AUDIO
import android.content.DialogInterface.BUTTON_POSITIVE
import cn.meltavik.netcall.ui.ScreenTestBase
import cn.meltavik.netcall.ui.call.CallActivity
import cn.meltavik.netcall.ui.pay.PayActivity
import cn.meltavik.netcall.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R

class DialFragmentTest : ScreenTestBase() {
    @Test
    fun keypadKeepsElevenDigitsAndRefusesTheOwnNumber() {
        val activity = startMain()
        val dial = page<DialFragment>(activity, R.id.tabPerson)
        "133001330001".forEach { tap(dial.requireView(), it.toString()) }
        assertEquals("13300133000", dial.binding.tvPhone.text.toString())

        // The test expects this number to count as the logged-in user's own, so the tap ends in a
        // toast and starts no activity.
        tap(dial.requireView(), "拨打")
        until { ShadowToast.getTextOfLatestToast() == "不能拨打自己号码" }
        assertNull(shadowOf(activity).nextStartedActivity)

        tap(dial.requireView(), "删除")
        // Delete drops only the last digit.
        assertEquals("1330013300", dial.binding.tvPhone.text.toString())
        dial.binding.ivSettings.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun callGoesThroughTheChargeAndMicrophoneGates() {
        val activity = startMain()
        // Waits for the dial tab and a charging config, so the minutes check applies to the next
        // tap.
        until { activity.viewModel.tabLiveData.value == 0 && galbedex.lib.utils.AppUtils.isCharge() }
        val dial = page<DialFragment>(activity, R.id.tabPerson)
        "13800138000".forEach { tap(dial.requireView(), it.toString()) }

        // Charged and no minutes left: the top-up prompt leads to the pay screen
        tap(dial.requireView(), "拨打")
        dialog("可用通话时间不足，请充值", BUTTON_POSITIVE)
        assertEquals(PayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // With minutes, the microphone is asked for first; the call needs a second tap
        buyMinutes()
        tap(dial.requireView(), "拨打")
        dialog("允许本应用使用麦克风权限用于语音通话，是否授权？", BUTTON_POSITIVE)
        assertEquals(listOf(RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answerPermission(activity, granted = true)
        // The grant itself places no call; a further tap is needed.
        assertNull(shadowOf(activity).nextStartedActivity)

        for ((button, anonymous) in listOf("拨打" to false, "匿名拨打" to true)) {
            tap(dial.requireView(), button)
            val call = shadowOf(activity).nextStartedActivity
            assertEquals(CallActivity::class.java.name, call.component!!.className)
            assertEquals("13800138000", call.getStringExtra("phone_num"))
            // The default is the opposite of the expected flag, so a missing extra cannot pass.
            assertEquals(anonymous, call.getBooleanExtra("anonymity", !anonymous))
        }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun dialWithNoNumberEnteredStartsNoCall() {
        // Minutes and the microphone are both ready here, so only the empty number can stop the
        // call.
        buyMinutes()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO)
        val activity = startMain()
        val dial = page<DialFragment>(activity, R.id.tabPerson)
        tap(dial.requireView(), "拨打")
        tap(dial.requireView(), "匿名拨打")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
