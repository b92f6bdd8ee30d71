package viewmodel

import androidx.lifecycle.ViewModel
import app.caltedex.CalteDexSource
import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

/**
 * The float screens a room page plays: each lucky-gift or treasure-chest broadcast from the IM,
 * marked with the room it is shown in (none outside a live room), so that a banner's jump to the
 * room it is already in is told apart.
 */
class LiveRoomCalteDexViewModel(
    private val isLiveRoom: Boolean,
    private val liveRoomId: Long,
    private val source: CalteDexSource
) : ViewModel() {
    fun calteDexFlow(): Flow<CalteDex> =
        source.observeCalteDexMsg().filterNotNull().onEach { it.currentRoomId = if (isLiveRoom) liveRoomId else 0L }
}
