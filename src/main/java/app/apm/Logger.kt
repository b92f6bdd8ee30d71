/*
 * Makes the "base:apm" logger on the first get() call, then reuses it.
 */
package app.apm

import app.logging2.LoggerFacade

/**
 * The APM module's logger.
 */
object Logger {
    private val logger by lazy { LoggerFacade.createLogger("base:apm") }

    fun get(): app.logging2.Logger = logger
}
