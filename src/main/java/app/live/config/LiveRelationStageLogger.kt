package app.live.config

import app.logging2.LoggerFacade

/**
 * Top-level and public, so any file can log under this one tag.
 */
val logger = LoggerFacade.createLogger("feature:live:live-relation-stage")
