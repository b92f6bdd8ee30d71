/*
 * Emits a constant true into the data source's mute flow on each call.
 */
package app.rtc.events

class ClientRoleEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        dataSource.muteFlow.emit(true)
    }
}
