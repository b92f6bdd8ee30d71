/*
 * Holds the single logger, tagged ml-i18n, that the i18n helpers share.
 */
package app.i18n

import app.logging2.Logger
import app.logging2.LoggerFacade

internal object I18nLog {
    val logger: Logger = LoggerFacade.createLogger("ml-i18n")
}
