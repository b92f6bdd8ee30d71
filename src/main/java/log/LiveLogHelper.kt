package log

import analytics.Analytics
import calltype.CallTypeManager

/** The 1v1 room's call log: how the call began and its end. */
object LiveLogHelper {
    fun getCallType(): Int = CallTypeManager.getCallType()

    fun logEndOf1V1Room(mode: String, memberId: String, roomId: String, liveId: String) =
        Analytics.getTracker().track("/feature/live/1v1/end") {
            put("mode", mode)
            put("target_id", memberId)
            put("room_id", roomId)
            put("live_id", liveId)
            put("call_type", getCallType().toString())
        }
}
