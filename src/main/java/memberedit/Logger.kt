package memberedit

import app.logging2.ModuleLogger
import logging.LoggerProvider

/** The member edit screens' logger: the app's logger. */
object Logger {
    fun get(): ModuleLogger = LoggerProvider.get()
}

/** The member edit module's logger. */
val logger get() = Logger.get()
