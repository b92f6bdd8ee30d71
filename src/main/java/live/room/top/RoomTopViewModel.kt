/*
 * Turns the control-message stream into a member count for the room top bar. The init block
 * collects ControlMsgSource for the ViewModel's lifetime and forwards the count of each
 * RoomTopOffMicMembers event that is not older than the last one applied.
 */
package live.room.top

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.repo.ControlMsgSource
import com.obrovan.core.liveroom.repo.bean.RoomTopOffMicMembers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import live.room.top.repo.TopRepo

class RoomTopViewModel(
    private val mControlRepo: ControlMsgSource,
    private val mTopRepo: TopRepo,
) : ViewModel() {

    /**
     * Starts at 0, so the first event with a non-negative timestamp passes; an event with an equal
     * timestamp also passes.
     */
    private var lastTimestamp: Long = 0

    private val memberCountState = MutableSharedFlow<Int>()

    val memberCount: Flow<Int>
        get() = memberCountState

    init {
        viewModelScope.launch {
            mControlRepo.observeControlMsg().collect { event ->
                if (event is RoomTopOffMicMembers) {
                    // Ignore messages older than the last one applied
                    if (event.timestamp >= lastTimestamp) {
                        lastTimestamp = event.timestamp
                        memberCountState.emit(event.memberCount)
                    }
                }
            }
        }
    }
}
