/*
 * Sends the idle connection event, which takes no arguments, through the data source's event flow.
 */
package app.rtc.events

import rtcmodel.ConnectionEvent

class ConnectionStateIdleEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        dataSource.eventFlow.emit(ConnectionEvent.IdleEvent)
    }
}
