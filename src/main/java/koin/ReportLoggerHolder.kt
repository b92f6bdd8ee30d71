/*
 * Holds one logger, tagged for the member report feature, shared across this package.
 */
package koin

import app.logging2.Logger
import app.logging2.LoggerFacade

object ReportLoggerHolder {
    val logger: Logger = LoggerFacade.createLogger("feature:member:report")
}
