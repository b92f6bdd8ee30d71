package app.rtc.events

import app.rtc.events.RtcDataSourceImpl.EventHandler
import rtcmodel.ConnectionEvent

class AudioVolumeEmitter(
    private val dataSource: RtcDataSourceImpl,
    private val eventHandler: EventHandler,
) {
    suspend fun emitValue() {
        // A null speaker map is sent as an empty map.
        dataSource.getEventFlow().emit(ConnectionEvent.AudioVolumeEvent(eventHandler.getSpeakers() ?: emptyMap()))
        // The reset runs only after emit returns.
        eventHandler.setSpeakers(mutableMapOf())
    }
}
