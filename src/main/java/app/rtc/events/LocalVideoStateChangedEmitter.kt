/*
 * Emits a fixed notice text as a ConnectionEvent on the event flow.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl
import rtcmodel.ConnectionEvent

internal suspend fun emitLocalVideoStateChanged(rtc: RtcDataSourceImpl) {
    rtc.eventFlow.emit(ConnectionEvent.Notice("\u6444\u50cf\u5934\u5f02\u5e38/\u88ab\u5360\u7528"))
}
