/*
 * Declares the core library's facade over policy consent, the ad provider, API access, theme,
 * foreground state and IP-based location. Callers reach the one shared implementation through
 * getInstance.
 */
package galbedex.lib

import android.app.Application
import android.content.Context
import com.github.fendarel.ad.AdProvider
import com.github.fendarel.ad.CustomAdController
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.InitOption
import galbedex.lib.entity.LocationOption
import galbedex.lib.entity.Theme
import galbedex.lib.impl.MKMPImpl
import galbedex.lib.net.Api

/**
 * 核心库入口
 */
interface MKMP {

    val locationOption: LocationOption

    /**
     * 用户是否已同意隐私政策
     */
    val isPolicyAgreed: Boolean

    /**
     * Built once the policy is agreed and the app info carries an ad config; null before.
     */
    val adProvider: AdProvider?

    fun api(): Api

    fun initialize(application: Application)

    fun initialize(application: Application, option: InitOption)

    fun submitPolicyAgreed()

    fun getTheme(): Theme

    fun setTheme(theme: Theme)

    fun isOnForeground(): Boolean

    fun setCustomAdController(controller: CustomAdController)

    fun context(): Context

    fun locateByIp(info: AppInfo?)

    companion object {
        // Kotlin's lazy is synchronized by default, so MKMPImpl is built once, on the first
        // getInstance call, and every later call returns that same object.
        private val impl: MKMP by lazy { MKMPImpl() }

        @JvmStatic
        fun getInstance(): MKMP = impl
    }
}
