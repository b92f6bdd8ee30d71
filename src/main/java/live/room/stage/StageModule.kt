/*
 * Holds one shared logger tagged for the live room stage feature.
 */
package live.room.stage

import app.logging2.LoggerFacade

object StageModule {
    val module = LoggerFacade.createLogger("feature:live:live-room-stage")
}
