package lib.android.app.module.core

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.template.IProvider
import com.github.ad.bytedance.ByteDanceAdProvider
import com.github.ad.tencent.TencentAdProvider

/**
 * Module router: finds the service a module registers under a route path (its @Route).
 */
object ModuleLauncher {
    /** Route table: path -> service, as the modules' @Route annotations declare them. */
    private val routes = mapOf<String, () -> IProvider>(
        "/tencentad/provider" to ::TencentAdProvider,
        "/bytedancead/provider" to ::ByteDanceAdProvider
    )
    private var context: Context? = null
    private var logging = false

    fun init(application: Application) {
        context = application
    }

    fun enableLogging() {
        logging = true
    }

    /** Debug mode rebuilds a scanned route table on each start; this table is fixed, so nothing changes. */
    fun enableDebug() {}

    /** A new service for the path, initialised with the app context; null for an unknown path. */
    fun navigation(path: String): IProvider? {
        // Each call builds a new provider. An unknown path gives null, and init is skipped.
        val provider = routes[path]?.invoke()
        if (logging) Log.d("ModuleLauncher", "$path -> ${provider?.javaClass?.name}")
        // Before init(application) has run, the provider receives a null context.
        provider?.init(context)
        return provider
    }
}
