package livebase

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * live base log
 */
val logger: Logger = LoggerFacade.createLogger("feature:live:live-base")

/** The live base logger, read as a value or a call. */
object LiveBaseLog {
    @get:JvmName("loggerValue")
    val logger: Logger get() = livebase.logger

    fun logger(): Logger = logger

    fun getLogger(): Logger = logger
}
