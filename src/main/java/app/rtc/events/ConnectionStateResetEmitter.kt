/*
 * Emits a text event carrying an empty string into the data source's event flow.
 */
package app.rtc.events

import rtcmodel.ConnectionEvent

class ConnectionStateResetEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        dataSource.eventFlow.emit(ConnectionEvent.TextEvent(""))
    }
}
