/*
 * Provides one logger for the payment web code; d, i and e pass the tag and message to it
 * unchanged.
 */
package web.pay

import app.logging2.Logger
import app.logging2.LoggerFacade

object PayLog {
    val logger: Logger = LoggerFacade.createLogger("core:tallalin:zalvelia")

    fun d(tag: String, message: String?) = logger.d(tag, message)
    fun i(tag: String, message: String?) = logger.i(tag, message)
    fun e(tag: String, message: String?) = logger.e(tag, message)
}
