package report

import analytics.Analytics

/**
 * Reports the live room the user is in: its room and live ids become common properties of the
 * analytics events sent from then on.
 */
object ReportItem {

    fun report(roomId: String, liveId: String) {
        Analytics.setSuperProperty("room_id", roomId)
        Analytics.setSuperProperty("live_id", liveId)
    }

    fun reportRoom(roomId: String, liveId: String) = report(roomId, liveId)

    fun reportRoomEnter(roomId: String, liveId: String) = report(roomId, liveId)
}
