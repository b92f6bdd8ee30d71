/*
 * Holds the shared logger for Google Pay log output.
 */
package googlepay2

import app.logging2.LoggerFacade

object GooglePayLogTags {

    val tag = LoggerFacade.createLogger("core:tallalin:googlepay")
}
