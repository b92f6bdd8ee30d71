package app.log

import app.logging2.Logger

/** The live room's logger (tag "feature:live:live-room"), as the room repositories ask for it. */
object LiveRoomLogger {
    fun get(): Logger = app.res3.logTag
}
