/*
 * Central place for opening screens, so callers do not build intents for these activities
 * themselves. Each open method builds an intent, sometimes with extras, and hands it to one of the
 * startActivity or startActivityForResult overloads. Those overloads look up the target class name
 * in ActivityHolder and silently skip the launch when that screen is already tracked, which keeps
 * duplicate instances from stacking. Extra key constants at the end are shared with the receiving
 * activities, which must read them with the same names.
 */
package cn.meltavik.netcall.audio

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.util.crypto.DisplayUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.entity.DialEvent
import cn.meltavik.netcall.ui.WebViewActivity
import cn.meltavik.netcall.ui.call.AnswerCallActivity
import cn.meltavik.netcall.ui.call.CallActivity
import cn.meltavik.netcall.ui.contact.ContactDetailActivity
import cn.meltavik.netcall.ui.login.LoginActivity
import cn.meltavik.netcall.ui.login.LoginPasswordActivity
import cn.meltavik.netcall.ui.login.RegisterActivity
import cn.meltavik.netcall.ui.login.ResetPasswordActivity
import cn.meltavik.netcall.ui.main.MainActivity
import cn.meltavik.netcall.ui.settings.PermissionMgrActivity
import cn.meltavik.netcall.ui.settings.SettingsActivity
import cn.meltavik.netcall.ui.splash.SplashActivity
import cn.meltavik.netcall.ui.splash.SplashAdActivity
import com.github.commons.base.ActivityHolder
import galbedex.lib.utils.AppUtils

/**
 * 页面跳转统一入口
 */
object Navigator {

    /**
     * These is...Open checks report whether ActivityHolder currently tracks an instance of the
     * screen.
     */
    fun isAnswerCallOpen(): Boolean {
        return ActivityHolder.getInstance()
            .getActivity(AnswerCallActivity::class.java.name) != null
    }

    fun isMainOpen(): Boolean {
        return ActivityHolder.getInstance()
            .getActivity(MainActivity::class.java.name) != null
    }

    fun openMain(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as a service or the application.
        if (context !is Activity) {
            ActivityHolder.getInstance().currentActivity
            DisplayUtils.getTopActivity(context)
            // 非 Activity 时以新任务启动
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(context, intent)
    }

    fun openSplashAd(context: Context) {
        // Skips the ad screen while SplashActivity is tracked; startActivity then also skips it if
        // SplashAdActivity is already present.
        val activity = ActivityHolder.getInstance().getActivity(SplashActivity::class.java.name)
        if (activity != null) {
            return
        }
        startActivity(context, SplashAdActivity::class.java)
    }

    fun openLogin(context: Context, preferVerifyCode: Boolean = false) {
        // The verification-code screen is chosen when the caller asks for it or the app config
        // enables it; a missing config falls back to the password screen.
        val intent = if (preferVerifyCode || AppUtils.getAppConfig()?.useVerifyCode == true) {
            Intent(context, LoginActivity::class.java)
        } else {
            Intent(context, LoginPasswordActivity::class.java)
        }

        if (context !is Activity) {
            ActivityHolder.getInstance().currentActivity
            DisplayUtils.getTopActivity(context)
            // 非 Activity 时以新任务启动
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(context, intent)
        // After the launch call, any LoginActivity the holder tracks is finished.
        ActivityHolder.getInstance().finishActivity(LoginActivity::class.java.name)
    }


    fun openSettings(context: Context) {
        startActivity(context, SettingsActivity::class.java)
    }

    fun openRegister(context: Context) {
        startActivity(context, RegisterActivity::class.java)
    }

    fun openResetPassword(context: Context) {
        startActivity(context, ResetPasswordActivity::class.java)
    }

    fun openPermissionManager(context: Context) {
        startActivity(context, PermissionMgrActivity::class.java)
    }

    fun isCallOpen(): Boolean {
        return ActivityHolder.getInstance()
            .getActivity(CallActivity::class.java.name) != null
    }

    fun openAnswerCall(context: Context, event: DialEvent) {
        val intent = Intent(context, AnswerCallActivity::class.java)
        if (context !is Activity) {
            ActivityHolder.getInstance().currentActivity
            DisplayUtils.getTopActivity(context)
            // 非 Activity 时以新任务启动
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The event travels as Gson JSON under dialEventJsonKey, so the answer screen must parse
        // it back from that key.
        intent.putExtra(dialEventJsonKey, MyApplication.gson.toJson(event))
        startActivity(context, intent)
    }

    /**
     * No NEW_TASK flag is set here, so the caller is expected to pass an Activity context.
     */
    fun openCall(context: Context, phoneNum: String, anonymity: Boolean) {
        val intent = Intent(context, CallActivity::class.java)
        intent.putExtra(phoneNumKey, phoneNum)
        intent.putExtra(anonymityKey, anonymity)
        startActivity(context, intent)
    }

    fun openWebView(context: Context, url: String, title: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        // Plain literal keys, unlike the constants below, so the web view screen has to read
        // "title" and "url" directly.
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(context, intent)
    }

    fun openContactDetail(fragment: Fragment, requestCode: Int) {
        val intent = Intent(fragment.context, ContactDetailActivity::class.java)
        startActivityForResult(fragment, intent, requestCode)
    }

    fun startActivity(context: Context, cls: Class<*>) {
        val activity = ActivityHolder.getInstance().getActivity(cls.name)
        if (activity != null) {
            return // Activity 已经存在，不再重复启动
        }
        context.startActivity(Intent(context, cls))
    }

    fun startActivity(context: Context, intent: Intent) {
        // An intent without an explicit component has a null class name and is dropped without
        // starting anything.
        val className = intent.component?.className
        if (className != null) {
            val activity = ActivityHolder.getInstance().getActivity(className)
            if (activity != null) {
                return // Activity 已经存在，不再重复启动
            }
            context.startActivity(intent)
        }
    }

    /**
     * Same duplicate check as startActivity, but the result returns to the given activity under
     * requestCode.
     */
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        val className = intent.component?.className
        if (className != null) {
            val existing = ActivityHolder.getInstance().getActivity(className)
            if (existing != null) {
                return // Activity 已经存在，不再重复启动
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    fun startActivityForResult(fragment: Fragment, intent: Intent, requestCode: Int) {
        val className = intent.component?.className
        if (className != null) {
            val activity = ActivityHolder.getInstance().getActivity(className)
            if (activity != null) {
                return // Activity 已经存在，不再重复启动
            }
            // Launching through the fragment sends the result to that fragment's onActivityResult.
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Extra keys shared by sender and receiver; renaming one breaks the screen that reads it.
     */
    const val dialEventJsonKey = "dial_event_json_str"
    /** 手机号码 */
    const val phoneNumKey = "phone_num"
    const val userIdKey = "user_id"

    const val anonymityKey = "anonymity"
}
