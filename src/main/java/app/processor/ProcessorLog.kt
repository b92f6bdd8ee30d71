/*
 * Shares one logger, tagged for media processors, across this package.
 */
package app.processor

import app.logging2.Logger
import app.logging2.LoggerFacade

object ProcessorLog {

    val logger: Logger = LoggerFacade.createLogger("base:media:processors")
}
