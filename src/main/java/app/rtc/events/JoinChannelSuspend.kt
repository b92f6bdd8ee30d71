/*
 * Logs the start of a join and publishes a joined state for the requested channel through the data
 * source's state flow getter.
 */
package app.rtc.events

import app.live.room.ConnectionState
import app.config.LogFactory
import rtcmodel.JoinChannelParams

class JoinChannelSuspend(
    private val dataSource: RtcDataSourceImpl,
    private val params: JoinChannelParams,
) {
    suspend fun emitValue() {
        LogFactory.getLogger().i("LiveRoomLocalManager", "joinChannel  init  ")
        // Only the channel comes from params; the other fields are fixed as true, null, 0 and
        // false.
        dataSource.getStateFlow().emit(
            ConnectionState.JoinedState(
                true,
                null,
                params.getChannel(),
                0,
                false
            )
        )
    }
}
