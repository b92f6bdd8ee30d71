package app.res3

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * One shared logger for the live-room feature, created once at load.
 */
val logTag: Logger = LoggerFacade.createLogger("feature:live:live-room")

/** The shared logger under the holder name the room pages read it from. */
object LiveRoomLogTag {
    val logTag: Logger get() = app.res3.logTag
}
