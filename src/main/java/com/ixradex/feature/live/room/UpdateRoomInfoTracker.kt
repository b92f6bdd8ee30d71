/*
 * Fills a tracking property map for a room info update. It pairs the event's room id, live id,
 * mode and action with the current room's values so the two can be compared.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.data.live.bean.LiveRoom

/**
 * Fills tracking properties for a room info update, compared with the current room.
 */
internal class UpdateRoomInfoTracker(
    private val info: EventUpdateRoomInfo,
    private val room: LiveRoom?
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(it: HashMap<String, Any?>) {
        it.put("room_id", info.roomId)
        it.put("live_id", info.liveId)
        it.put("mode", info.mode)
        // A null current room records 0 for its id, live id and mode rather than leaving those
        // keys out.
        it.put("curr_room_id", room?.roomId ?: 0L)
        it.put("curr_live_id", room?.liveId ?: 0L)
        it.put("curr_mode", room?.mode ?: 0)
        it.put("action", info.apmAction)
    }
}
