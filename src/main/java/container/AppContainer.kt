package container

import app.logging2.Logger
import app.logging2.LoggerFacade

/** The message part's shared logger. */
object AppContainer {
    private val logger: Logger = LoggerFacade.createLogger("feature:message")

    fun getLogger(): Logger = logger
}
