package liveanalytics

import analytics.Analytics

/** The live room's reports to the analytics service. */
object RoomAnalytics {
    /** Reports a control message the room received, with the room and the member's role in it. */
    fun reportControlMsg(
        isPrivate: Boolean, isPresenter: Boolean, roomId: String, liveId: String, liveRoomMode: String,
        clazz: String, rawType: String, messageId: String, json: Any?
    ) {
        Analytics.get().track("/feature/live/control_msg") {
            put("is_private", isPrivate.toString())
            put("is_presenter", isPresenter.toString())
            put("room_id", roomId)
            put("live_id", liveId)
            put("mode", liveRoomMode)
            put("class", clazz)
            put("type", rawType)
            put("message_id", messageId)
            put("content", json?.toString().orEmpty())
        }
    }
}
