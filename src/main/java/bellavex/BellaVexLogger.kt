/*
 * Provides one logger for the package, tagged with the feature name.
 */
package bellavex

import app.logging2.Logger
import app.logging2.LoggerFacade

val logger: Logger = LoggerFacade.createLogger("feature:live:live-apply-mic")
