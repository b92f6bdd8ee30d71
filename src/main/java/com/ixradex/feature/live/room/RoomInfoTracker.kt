/*
 * Fills a tracking map with the updated room's id, live id, mode and action, alongside the values
 * of the room currently held.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.data.live.bean.LiveRoom

internal class RoomInfoTracker(
    private val info: EventUpdateRoomInfo,
    private val room: LiveRoom?,
) : (HashMap<String, Any>) -> Unit {

    override fun invoke(track: HashMap<String, Any>): Unit {
        track["room_id"] = info.roomId
        track["live_id"] = info.liveId
        track["mode"] = info.mode

        // With no current room, the three curr_ keys are set to zero.
        track["curr_room_id"] = room?.roomId ?: 0L
        track["curr_live_id"] = room?.liveId ?: 0L
        track["curr_mode"] = room?.mode ?: 0
        track["action"] = info.apmAction
    }
}
