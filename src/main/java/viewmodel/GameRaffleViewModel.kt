package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import game.raffle.model.GameRafflePointUi
import game.raffle.model.GameRaffleProgressUi
import game.raffle.model.GameRaffleState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.room.repo.RoomRepository

/**
 * The room game's raffle progress: its prize points and the count reached, loaded again after each
 * next interval (seconds) the server gives; nothing shows while the raffle is switched off.
 */
class GameRaffleViewModel(private val repo: RoomRepository) : ViewModel() {
    private val points = MutableStateFlow<List<GameRafflePointUi>?>(null)
    private val progress = MutableStateFlow<GameRaffleProgressUi?>(null)
    val rafflePointUi: StateFlow<List<GameRafflePointUi>?> get() = points
    val raffleProgressUi: StateFlow<GameRaffleProgressUi?> get() = progress

    init {
        viewModelScope.launch {
            while (true) {
                val data = (repo.getGameRaffleInfo() as? GameRaffleState.DataState)?.data?.takeIf { it.isSwitchOn }
                val list = data?.pointList.orEmpty()
                points.value = list.map { GameRafflePointUi(it.memberId, it.avatarUrl, it.iconUrl, it.reward) }
                progress.value = data?.let { GameRaffleProgressUi(it.currentCount, list.maxOfOrNull { p -> p.count } ?: 0) }
                delay((data?.nextInterval ?: 3).coerceAtLeast(1) * 1000L)
            }
        }
    }
}
