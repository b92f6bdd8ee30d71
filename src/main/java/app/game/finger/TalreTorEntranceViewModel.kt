/*
 * Fetches a game-room token on the IO dispatcher and exposes the result through two flows.
 * talreTorEntrance calls repo.fetchToken and writes the result into state. When that result is a
 * Restore state and the live-room route lookup finds nothing, it also sends true on eventFlow.
 * Each call starts its own coroutine in viewModelScope, so overlapping calls can finish in any
 * order.
 */
package app.game.finger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.talretor.TalreTorState
import app.ids.MessageGameLog
import talretor.repo.GameRoomTokenSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import router.Router

class TalreTorEntranceViewModel(
    private val repo: GameRoomTokenSource
) : ViewModel() {

    /**
     * Holds Idle until the first fetch finishes, then holds the latest result.
     */
    private val mutableState = MutableStateFlow<TalreTorState>(TalreTorState.Idle)

    val state: StateFlow<TalreTorState> = mutableState

    /**
     * With no replay or buffer, a true emitted while nothing collects eventFlow is dropped.
     */
    private val events = MutableSharedFlow<Boolean>()
    val eventFlow: SharedFlow<Boolean> = events

    fun talreTorEntrance(userId: String?, userName: String?, source: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null source becomes "conversation", which is used both as the tracking value and
            // in the log line.
            val fixedSource = source ?: "conversation"
            // A null userId or userName is sent as an empty string, and userName goes out as
            // reqId.
            val result = repo.fetchToken(
                userId = userId.orEmpty(),
                reqId = userName.orEmpty(),
                trackSource = fixedSource
            )
            mutableState.emit(result)
            // This is true only for a Restore result; every other state skips the live-room check.
            val src =  result  is TalreTorState.Restore
            MessageGameLog.logger.logVerbose(
                "TalreTorEntryViewModel",
                "finger_guessing -> talreTorEntrance :: restoreGame = ${src}, source = $fixedSource"
            )
            if (src) {
                val isLive = Router.lookup("/live/get_live_room_activity") != null
                if (!isLive) {
                    // Signal only when the live room route lookup returns nothing
                    events.emit(true)
                }
            }
        }
    }


}
