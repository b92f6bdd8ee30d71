/*
 * Logs the first local video frame, then emits a first-frame event on the data source's event
 * flow.
 */
package app.rtc.events

import app.config.LogFactory
import rtcmodel.ConnectionEvent

class FirstLocalVideoFrameEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        LogFactory.getLogger().i("LiveRoomLocalManager", "onFirstLocalVideoFrame ")
        // A new event instance is created on each call.
        dataSource.eventFlow.emit(ConnectionEvent.FirstVideoFrameEvent())
    }
}
