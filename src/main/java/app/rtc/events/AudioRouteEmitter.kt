/*
 * Forwards a single routing value into the data source's count flow.
 */
package app.rtc.events

class AudioRouteEmitter(
    private val dataSource: RtcDataSourceImpl,
    private val routing: Int,
) {
    suspend fun emitValue() {
        dataSource.countFlow.emit(routing)
    }
}
