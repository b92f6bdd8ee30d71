/*
 * Sets up shared app state: install keeps only a weak reference to the application context,
 * applies the caller's block to the shared Config, then initializes integrity support.
 */
package app.foundation

import android.content.Context
import app.logging2.Logger
import app.logging2.LoggerFacade
import integrity.PlayIntegrityHelper
import java.lang.ref.WeakReference

object Foundation {

    private var appContext: WeakReference<Context>? = null
    val logger: Logger = LoggerFacade.createLogger("feature:foundation")

    val config = Config()

    fun install(context: Context, init: Config.() -> Unit) {
        appContext = WeakReference(context.applicationContext)
        config.init()
        // Initialize the PlayIntegrityHelper
        PlayIntegrityHelper.init(context)
    }

    class Config {
        /**
         * Both values stay 0 unless an install block assigns them.
         */
        var timeoutMs: Long = 0
        var cloudProjectNumber: Long = 0
    }
}
