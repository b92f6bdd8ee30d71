/*
 * Holds one shared logger for the media processor package and exposes it through a read-only
 * property.
 */
package media.processor

import app.logging2.Logger
import app.logging2.LoggerFacade

object MediaLogger {

    val LOGGER = LoggerFacade.createLogger("base:media:processor-common")

    val logger: Logger
        get() = LOGGER
}
