/*
 * Pushes one audio-mixing state and reason pair into the data source's stats flow.
 */
package app.rtc.events

class AudioMixingStateEmitter(
    private val dataSource: RtcDataSourceImpl,
    private val state: Int,
    private val reason: Int,
) {
    suspend fun emitValue() {
        dataSource.statsFlow.emit(state to reason)
    }
}
