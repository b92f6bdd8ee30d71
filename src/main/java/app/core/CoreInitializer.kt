/*
 * Sets up the core module. initialize keeps only a weak reference to the application context and
 * lets the caller mutate the shared config through the init lambda. It then logs the resulting
 * config and starts the first AB group fetch, so the logger and config are ready before that
 * request runs.
 */
package app.core

import android.content.Context
import app.logging2.Logger
import app.logging2.LoggerFacade
import java.lang.ref.WeakReference

object CoreInitializer {

    val TAG: String = CoreInitializer::class.java.simpleName

    private var appContextRef: WeakReference<Context>? = null

    internal val logger: Logger = LoggerFacade.createLogger("core:common")
    var config: InitConfig2 = InitConfig2()

    @JvmStatic
    fun initialize(context: Context, init: InitConfig2.() -> Unit = {}) {
        appContextRef = WeakReference(context.applicationContext)
        init.invoke(config)
        logger.logVerbose(TAG, "initialize :: config = $config")
        AbTestUtils.initAbTest()
    }

}
