package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.data.live.bean.LiveRoom

/**
 * Fills tracking properties that compare the updated room with the current one.
 */
class RoomInfoTracker(
    private val info: EventUpdateRoomInfo,
    private val room: LiveRoom?,
) : (HashMap<String, Any>) -> Unit {
    
    override fun invoke(t: HashMap<String, Any>) {
        t["room_id"] = info.getRoomId()
        t["live_id"] = info.getLiveId()
        t["mode"] = info.getMode()
        // With no current room the curr_ keys hold zero. Every key is always present.
        t["curr_room_id"] = room?.roomId ?: 0L
        t["curr_live_id"] = room?.liveId ?: 0L
        t["curr_mode"] = room?.mode ?: 0
        t["action"] = info.getApmAction()
    }
}
