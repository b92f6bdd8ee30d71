/*
 * Loads a live room's share state once when created and runs share requests, publishing both
 * through read-only StateFlows backed by private mutable ones.
 */
package liveshare

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.shareLogger
import repository.LiveRoomShareRepository

class LiveRoomShareViewModel(val repo: LiveRoomShareRepository) : ViewModel() {

    private val TAG = LiveRoomShareViewModel::class.java.simpleName

    private val shareState: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.Loading)

    private val inProgressState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val inProgress: StateFlow<Boolean>
        get() {
            return inProgressState
        }

    val shareStateLive: StateFlow<LoadState>
        get() {
            return shareState
        }

    init {
        // shareState stays Loading until this fetch on the IO dispatcher finishes; the coroutine
        // is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) { shareState.value = repo.fetchShareState() }
    }

    fun doShare(roomId: String, liveId: String, mode: String, targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            shareLogger.logDebug(TAG, "doShare :: roomId = $roomId, liveId = $liveId, mode = $mode, targetId = $targetId")
            // Each call launches its own coroutine, so overlapping shares are not serialized and
            // the last one to finish sets the flag.
            inProgressState.value = repo.share(roomId, liveId, mode, targetId)
        }
    }
}
