package live.team

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * Top-level value, created once from the feature name string.
 */
val feature: Logger =
    LoggerFacade.createLogger("feature:live:live-single_team")
