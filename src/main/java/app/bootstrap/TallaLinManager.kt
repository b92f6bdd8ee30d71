package app.bootstrap

import android.app.Application
import android.content.Context

/** Before each login's risk token refresh: the risk-control SDK is set up once for the process. */
object TallaLinManager {
    private var initialized = false

    @Synchronized
    fun initialize(context: Context) {
        if (initialized) return
        initialized = true
        RiskControlInitializer.initialize(context.applicationContext as Application)
    }
}
