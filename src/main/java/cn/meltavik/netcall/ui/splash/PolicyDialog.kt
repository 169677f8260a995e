/*
 * Shows a dialog, 80% of the screen wide, that asks the user to accept the user agreement and the
 * privacy policy. The constructor builds the body text and turns the two bracketed titles into
 * links that open web pages through Navigator. It also wires the two buttons. Each button passes
 * the user's choice to listener and then dismisses the dialog.
 */
package cn.meltavik.netcall.ui.splash

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.crypto.DisplayUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.span.ClickableLinkSpan
import com.github.zalrefen.dialog.BaseDialog
import galbedex.lib.utils.AppUtils
import xyz.talvenor.netcall.R

class PolicyDialog(activity: Activity) :
    BaseDialog<PolicyDialog>(activity, R.layout.policy_dialog) {

    /**
     * Called with true from the positive button and false from the negative one. The default does
     * nothing, so the caller must assign it before a button is tapped or the choice is lost.
     */
    var listener: (Boolean) -> Unit = {}

    private fun onNegativeClick(view: View) {
        listener(false)
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        listener(true)
        dismiss()
    }

    /**
     * Each span keeps the activity so its click can open the web page from that context, with a
     * fixed title for the page.
     */
    private class AgreementSpan(private val activity: Activity) : ClickableLinkSpan() {
        override fun onClick(widget: View) {
            Navigator.openWebView(activity, AppUtils.agreementUrl, "用户协议")
        }
    }

    private class PrivacySpan(private val activity: Activity) : ClickableLinkSpan() {
        override fun onClick(widget: View) {
            Navigator.openWebView(activity, AppUtils.policyUrl, "隐私政策")
        }
    }

    init {
        // The width is 80% of the screen; the height wraps the content.
        setSize((DisplayUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView.findViewById<View>(R.id.tvNegative).setOnClickListener(this::onNegativeClick)
        contentView.findViewById<View>(R.id.tvPositive).setOnClickListener(this::onPositiveClick)

        val tv = contentView.findViewById<TextView>(R.id.tvContent)
        val sb = SpannableStringBuilder()
        val text =
            "感谢您选择${AppUtils.getAppName()}，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品钱，请务必仔细阅读《用户协议》和《隐私政策》内的所有条款。此外，在首次安装是，我们会向您询问是否授权您的如下权限：\n" +
                    "1、设备信息：获取设备识别码，区分和识别用户。\n" +
                    "2、麦克风：用于语音通话。\n" +
                    "3、读取通讯录：用于导入手机联系人。\n" +
                    "上述权限均不会默认或强制开启收集信息，请放心授权。"

        sb.append(text)

        val agreementSpan = AgreementSpan(activity)

        val privacySpan = PrivacySpan(activity)

        var start = text.indexOf("《用户协议》")

        // 6 is the length of the bracketed title, brackets included, so end falls just after the
        // closing bracket and the span covers the whole title.
        var end = start + 6
        // With this flag, text inserted at a span's end joins the span but text at its start does
        // not. The builder is not edited after these calls.
        var flag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        sb.setSpan(agreementSpan, start, end, flag)

        start = text.indexOf("《隐私政策》")
        end = start + 6
        sb.setSpan(privacySpan, start, end, flag)

        tv.text = sb
        // LinkMovementMethod passes taps on the text to the spans' onClick. Without it the titles
        // show as links but do nothing.
        tv.movementMethod = LinkMovementMethod.getInstance()

    }

}
