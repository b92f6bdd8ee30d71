/*
 * Emits a constant true into the data source's local mute flow.
 */
package app.rtc.events

class ClientRoleSecondEmitter(
    private val dataSource: RtcDataSourceImpl,
) {
    suspend fun emitValue() {
        dataSource.muteLocalFlow.emit(true)
    }
}
