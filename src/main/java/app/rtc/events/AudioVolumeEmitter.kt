/*
 * Publishes the handler's accumulated speaker map as one volume event, then resets it so the next
 * emission starts empty.
 */
package app.rtc.events

import app.rtc.events.RtcDataSourceImpl.EventHandler
import rtcmodel.ConnectionEvent

class AudioVolumeEmitter(
    private val dataSource: RtcDataSourceImpl,
    private val eventHandler: EventHandler,
) {
    suspend fun emitValue() {
        // A null speaker map is sent as an empty map, never as null.
        dataSource.eventFlow.emit(ConnectionEvent.AudioVolumeEvent(eventHandler.speakers ?: emptyMap()))
        eventHandler.speakers = mutableMapOf()
    }
}
