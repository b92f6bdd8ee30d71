/*
 * Looks up the connection tip string through the app-wide context and emits it as a text event on
 * the event flow.
 */
package app.rtc.events

import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import livecore.ErrorStrings
import rtcmodel.ConnectionEvent

class ConnectionStateTextEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        // The string is resolved on each call rather than stored at construction.
        val string =
            ResourceHelper.getStringForContext(AppContextHolder.getContext(), ErrorStrings.connectionTip)
        dataSource.eventFlow.emit(ConnectionEvent.TextEvent(string))
    }
}
