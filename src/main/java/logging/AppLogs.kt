package logging

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * The module loggers of the app's feature code, by module name.
 */
object AppLogs {
    fun getLogger(name: String): Logger = LoggerFacade.createLogger(name)
}
