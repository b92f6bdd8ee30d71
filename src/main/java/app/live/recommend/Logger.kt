package app.live.recommend

import app.logging2.ModuleLogger
import live.LiveLog

/** The live tab's logger, under the names its files call: the live screens' shared logger. */
object Logger {
    fun get(): ModuleLogger = LiveLog.logger()

    fun getInstance(): ModuleLogger = get()

    fun getLogger(): ModuleLogger = get()
}

fun logger(): ModuleLogger = Logger.get()
