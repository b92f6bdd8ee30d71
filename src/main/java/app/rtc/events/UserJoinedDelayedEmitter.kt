/*
 * Emits a Delayed connection event carrying the joined uid and the value 1500.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl
import rtcmodel.ConnectionEvent

internal suspend fun emitUserJoinedDelayed(rtc: RtcDataSourceImpl, uid: String) {
    rtc.eventFlow.emit(ConnectionEvent.Delayed(uid, 1500L))
}
