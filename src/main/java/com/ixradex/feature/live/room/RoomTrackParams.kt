/*
 * Fills a tracking map with the target room's ids, mode and action, next to the current room's ids
 * and mode.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.data.live.bean.LiveRoom

internal class RoomTrackParams(
    private val info: EventUpdateRoomInfo,
    private val room: LiveRoom?
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["room_id"] = info.roomId
        track["live_id"] = info.liveId
        track["mode"] = info.mode
        // With no current room, the curr_ keys are still written as 0L, 0L and 0. The map
        // therefore always gets all seven keys, and any existing values under them are
        // overwritten.
        track["curr_room_id"] = room?.roomIdLong ?: 0L
        track["curr_live_id"] = room?.liveIdLong ?: 0L
        track["curr_mode"] = room?.mode ?: 0
        track["action"] = info.apmAction
    }
}
