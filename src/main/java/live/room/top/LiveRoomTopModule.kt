package live.room.top

import app.logging2.LoggerFacade

/**
 * Shared logger for this module, tagged with the feature:live:live-room-top name.
 */
internal val topModule = LoggerFacade.createLogger("feature:live:live-room-top")

/** The live room top bar's module: its logger. */
object LiveRoomTopModule {
    val logger get() = topModule
}
