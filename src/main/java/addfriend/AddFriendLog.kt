/*
 * Provides one shared logger for the live add-friend feature to all callers.
 */
package addfriend

import app.logging2.Logger
import app.logging2.LoggerFacade

object AddFriendLog {
    /**
     * Renaming the property getter avoids a JVM signature clash with the explicit getLogger()
     * below.
     */
    @get:JvmName("loggerValue")
    val logger: Logger = LoggerFacade.createLogger("feature:live:live-add-friend")

    fun getLogger(): Logger = logger
}
