/*
 * Emits a ConnectionEvent notice with empty text on the event flow.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl
import rtcmodel.ConnectionEvent

internal suspend fun emitLocalVideoStateCleared(rtc: RtcDataSourceImpl) {
    rtc.eventFlow.emit(ConnectionEvent.Notice(""))
}
