/*
 * Holds one shared logger tagged for this feature's wealth-level code.
 */
package app.live.level

import app.logging2.LoggerFacade

object LevelLogs {
    val logger = LoggerFacade.createLogger("feature:live:live-wealth-level")
}
