/*
 * Exposes penguin game data from the repository to the UI through two flows. One is a StateFlow
 * that holds the latest game state and starts at Hide. The other is a SharedFlow of start events.
 * Both loaders run the repository call on the IO dispatcher in viewModelScope, so that work stops
 * when the ViewModel is cleared.
 */
package message.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.message.penguin.MessagePenguinRepo
import app.message.penguin.PenguinGameStart
import app.message.penguin.PenguinGameState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MessagePenguinGameViewModel(private val repository: MessagePenguinRepo) : ViewModel() {

    private val _penguinGameState = MutableStateFlow<PenguinGameState>(PenguinGameState.Hide)
    val penguinGameState: StateFlow<PenguinGameState> = _penguinGameState

    private val penguinGameStartFlow = MutableSharedFlow<PenguinGameStart>()
    val penguinGameStart: SharedFlow<PenguinGameStart> = penguinGameStartFlow

    fun loadPenguinGame(targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val penguinGameState = repository.getMessagePenguinGame(targetId)
            _penguinGameState.emit(penguinGameState)
        }
    }

    fun startPenguinGame(targetId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null target is sent as an empty string. A null start result ends the coroutine
            // without emitting, so collectors only see non-null events.
            val penguinGameStart = repository.penguinGameStart(targetId ?: "") ?: return@launch
            // This shared flow has no replay or buffer, so an event emitted while nothing collects
            // is lost.
            penguinGameStartFlow.emit(penguinGameStart)
        }
    }
}
