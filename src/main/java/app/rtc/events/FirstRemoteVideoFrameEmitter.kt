/*
 * Logs the first remote video frame for the given uid, then emits a JoinedState for that uid,
 * stamped with the current time, on the state flow.
 */
package app.rtc.events

import app.config.LogFactory
import app.live.room.ConnectionState
import app.rtc.events.RtcDataSourceImpl

internal suspend fun emitFirstRemoteVideoFrame(uid: String, rtc: RtcDataSourceImpl) {
    LogFactory.logger().logInfo(
        "LiveRoomLocalManager",
        "onFirstRemoteVideoFrame id = $uid "
    )
    rtc.stateFlow.emit(
        ConnectionState.JoinedState(
            uid = uid,
            timestamp = System.currentTimeMillis()
        )
    )
}
