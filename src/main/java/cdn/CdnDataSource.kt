package cdn

import app.live.room.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The room's CDN pull stream, for members who watch instead of joining the RTC channel. A stand-in
 * for the media player (no stream is decoded here): it keeps which address is playing and reports
 * it as the room's CDN state, Idle while nothing plays.
 */
class CdnDataSource {
    private val state = MutableStateFlow<ConnectionState>(ConnectionState.Idle)

    fun observeCdnState(): Flow<ConnectionState> = state

    fun prepare() {}

    fun play(url: String) {
        state.value = ConnectionState.Cdn(url)
    }

    fun stop() {
        state.value = ConnectionState.Idle
    }
}
