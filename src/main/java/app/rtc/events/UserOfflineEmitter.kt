/*
 * Emits the offline uid paired with its reason code on switchChannelFlow.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl

internal suspend fun emitUserOffline(rtc: RtcDataSourceImpl, uid: String, reason: Int) {
    rtc.switchChannelFlow.emit(uid to reason)
}
