/*
 * Reports how many face position entries arrived, as a count on the volume level flow.
 */
package app.rtc.events

import io.agora.rtc2.IRtcEngineEventHandler

class FacePositionEmitter(
    private val dataSource: RtcDataSourceImpl,
    private val infos: Array<IRtcEngineEventHandler.AgoraFacePositionInfo>?,
) {
    suspend fun emitValue() {
        // A null array is counted as zero.
        dataSource.volumeLevelFlow.emit(infos?.size ?: 0)
    }
}
