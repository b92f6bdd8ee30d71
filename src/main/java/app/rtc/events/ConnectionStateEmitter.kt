/*
 * Publishes a connected state, flagged true, to the data source's state flow.
 */
package app.rtc.events

import app.live.room.ConnectionState

class ConnectionStateEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        dataSource.stateFlow.emit(ConnectionState.ConnectedState(true))
    }
}
