/*
 * Forwards the integer stream message unchanged to speakersFlow.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl

internal suspend fun emitStreamMessage(rtc: RtcDataSourceImpl, message: Int) {
    rtc.speakersFlow.emit(message)
}
