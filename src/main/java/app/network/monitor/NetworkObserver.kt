/*
 * Holds the monitoring config and a weak reference to the application context. In init it applies
 * the caller's config block before NetworkMonitor registers its listener, so the settings are in
 * place before the first request is recorded.
 */
package app.network.monitor

import android.content.Context
import app.logging2.LoggerFacade
import utils.LifecycleUtils
import java.lang.ref.WeakReference

object NetworkObserver {

    internal val logger = LoggerFacade.createLogger("core:net:observer")
    private var contextRef: WeakReference<Context>? = null

    internal val tag = this::class.java.simpleName

    internal val appContext: Context?
        get() = contextRef?.get()

    internal var config = NetworkMonitorConfig()

    @JvmStatic
    fun init(
        context: Context,
        block: (NetworkMonitorConfig.() -> Unit)? = null,
    ) {
        // In any other process init returns early, so appContext stays null and no listener is
        // registered.
        if (!LifecycleUtils.isMainProcess(context)) {
            return
        }
        contextRef = WeakReference(context.applicationContext)
        block?.invoke(config)
        NetworkMonitor.registerListener()
    }

    class NetworkMonitorConfig {
        // number of requests per host collected before the stats are uploaded
        var collectSize = 10
    }

}
