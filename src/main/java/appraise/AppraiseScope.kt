/*
 * Creates one shared logger tagged for the home appraise feature.
 */
package appraise

import app.logging2.Logger
import app.logging2.LoggerFacade

val appraiseScope: Logger =
    LoggerFacade.createLogger("feature:home:appraise")
