package app.chat

import app.logging2.Logger
import app.logging2.LoggerFacade

/** The logger of the conversation list and its messages. */
object ConversationLogger {

    private val moduleLogger: Logger by lazy { LoggerFacade.createLogger("conversation") }

    @JvmStatic
    fun logger(): Logger = moduleLogger

    @JvmStatic
    fun getLogger(): Logger = moduleLogger

    @JvmStatic
    fun get(): Logger = moduleLogger

    /** Kotlin callers read the logger as a property too; its getter is renamed so it stands beside getLogger(). */
    @get:JvmName("loggerInstance")
    val logger: Logger get() = moduleLogger
}
