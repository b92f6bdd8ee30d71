/*
 * Loads the CP seat state for a target from the data source on Dispatchers.IO and keeps the latest
 * result in a StateFlow that starts as SeatStateEmpty.
 */
package message.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import message.cpseat.MessageCpSeatDatasource as CpRepository
import app.core.getLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import message.seat.MessageCPSeatState

class MessageCpViewModel(private val repo: CpRepository) : ViewModel() {

    private val TAG = MessageCpViewModel::class.java.simpleName

    private val _cpSeatInfoFlow = MutableStateFlow<MessageCPSeatState>(MessageCPSeatState.SeatStateEmpty)
    val cpSeatInfoFlow: StateFlow<MessageCPSeatState> get() = _cpSeatInfoFlow

    fun loadCpSeatInfo(targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getLogger().logDebug(TAG,"getCpSeatInfo targetId = $targetId")
            // A StateFlow skips a value equal to its current one, so a repeated load with an
            // unchanged result does not notify collectors again.
            _cpSeatInfoFlow.emit(repo.getMessageCpSeat(targetId))
        }
    }
}
