/*
 * Forwards local video stats to volumeFlow as a pair of sent bitrate and capture frame rate.
 */
package app.rtc.events

import io.agora.rtc2.IRtcEngineEventHandler
import app.rtc.events.RtcDataSourceImpl

internal suspend fun emitLocalVideoStats(rtc: RtcDataSourceImpl, stats: IRtcEngineEventHandler.LocalVideoStats) {
    rtc.volumeFlow.emit(Pair(stats.sentBitrate, stats.captureFrameRate))
}
