/*
 * Fills a tracking map for a failed room entry with the mode, ids, call type and failure reason.
 */
package app.liveroom2

import app.live.room.RoomState
import com.obrovan.data.live.bean.EnterRoomExt

class EnterErrorTracker(
    private val mode: Int,
    private val roomId: Long,
    private val liveId: Long,
    private val enterRoomExt: EnterRoomExt?,
    private val state: RoomState,
    private val callType: Int
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["result"] = "error"
        track["mode"] = mode.toString()
        track["room_id"] = roomId.toString()
        track["live_id"] = liveId.toString()
        // A null enterRoomExt becomes the text "null" here.
        track["legacy_room_id"] = enterRoomExt?.oldRoomId.toString()
        // The cast throws ClassCastException unless state is a RoomState.Failure, so only failure
        // states may be passed in.
        track["msg"] = (state as RoomState.Failure).reason.toString()
        track["call_type"] = callType.toString()
    }
}
