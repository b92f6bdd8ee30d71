package app.ids

import app.logging2.Logger
import app.logging2.LoggerFacade

internal object MessageGameLog {
    /**
     * One shared logger, so message-game logs share a single module tag.
     */
    val logger: Logger = LoggerFacade.createLogger("feature:message:message-game")

    /** The same logger, in the call form the RTC repository uses. */
    @JvmName("loggerOf") fun getLogger(): Logger = logger
}
