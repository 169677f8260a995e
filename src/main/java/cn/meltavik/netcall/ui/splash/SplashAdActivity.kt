/*
 * Shows a splash ad inside the layout's container and finishes once the ad flow ends. The ad that
 * AdHelper hands back is passed through the activity's resume, stop and destroy callbacks.
 */
package cn.meltavik.netcall.ui.splash

import android.os.Bundle
import android.view.KeyEvent
import app.util.crypto.DisplayUtils
import cn.meltavik.netcall.databinding.SplashActivityBinding
import com.github.fendarel.ad.SplashAd
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseSimpleBindingActivity
import xyz.talvenor.netcall.R

class SplashAdActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {

    override fun getLayoutId() = R.layout.splash_activity

    private var splashAd: SplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first callback keeps the returned ad so the lifecycle methods below can reach it,
        // and the second closes this screen.
        AdHelper.loadAndShowSplashAd(this, binding.container, DisplayUtils.getScreenHeight(), false, 2000, {
            splashAd = it.ad
        }) {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes home and back key events, so they do not close the splash early.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()

        splashAd?.onActivityStop()
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }
}
