package app.live.config

import app.logging2.LoggerFacade

/**
 * Public, so any file can log under this one tag as LiveRelationStageLogger.logger.
 */
object LiveRelationStageLogger {
    val logger = LoggerFacade.createLogger("feature:live:live-relation-stage")
}
