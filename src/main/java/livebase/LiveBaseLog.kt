package livebase

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * live base log
 */
val logger: Logger = LoggerFacade.createLogger("feature:live:live-base")
