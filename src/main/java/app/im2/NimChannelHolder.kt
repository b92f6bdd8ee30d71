/*
 * Holds one shared logger, created under the "core:im:nim" channel name.
 */
package app.im2

import app.logging2.Logger
import app.logging2.LoggerFacade

object NimChannelHolder {
    val channel: Logger = LoggerFacade.createLogger("core:im:nim")
}
