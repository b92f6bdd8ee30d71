/*
 * Creates one shared logger under the "common" name when the object first loads.
 */
package app.setup

import app.logging2.Logger
import app.logging2.LoggerFacade

object CommonLogHolder {

    val commonLogger: Logger = LoggerFacade.createLogger("common")

}
