/*
 * Shares one logger for the 1v1 live room feature through three accessors; the extensions run the
 * message lambda only in debug builds, so release builds never build the text.
 */
package live.jalredex

import app.logging2.Logger
import app.logging2.LoggerFacade

val LOGGER = LoggerFacade.createLogger("feature:live:live-1v1-room")

@get:JvmName("live1v1Logger")
val live1v1Logger
    get() = LOGGER

fun getLive1v1Logger(): Logger = LOGGER

// 扩展函数：条件日志记录
fun Logger.logInfo(
    tag: String,
    content: () -> String
) {
    if (BuildConfig.DEBUG) {
        i(tag, content())
    }
}


// 扩展函数：条件日志记录
fun Logger.logDebug(
    tag: String,
    content: () -> String
) {
    if (BuildConfig.DEBUG) {
        d(tag, content())
    }
}
