/*
 * Forwards the joined user's uid unchanged to channelIdFlow.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl

internal suspend fun emitUserJoined(rtc: RtcDataSourceImpl, uid: String) {
    rtc.channelIdFlow.emit(uid)
}
