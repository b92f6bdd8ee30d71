/*
 * Hands out a single logger, created once under the name base:media:media.
 */
package media

import app.logging2.Logger
import app.logging2.LoggerFacade

object MediaLogProvider {
    private val logger = LoggerFacade.createLogger("base:media:media")

    @JvmStatic
    fun getLogger(): Logger {
        return logger
    }
}
