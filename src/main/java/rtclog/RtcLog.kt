package rtclog

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * The shared logger of the RTC engine code; f also writes the line to the log file when asked.
 */
object RtcLog {

    val logger: Logger = LoggerFacade.createLogger("core:rtc")

    fun i(tag: String, message: String?) = logger.logInfo(tag, message)

    fun f(tag: String, message: String?, write: Boolean) = logger.logInfoRemote(tag, message, write)
}
