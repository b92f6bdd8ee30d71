package feature.live.sideeffects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gift2.SendGiftState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sideeffect.SideEffectRepo

/**
 * The gift banners shown at the room's side, newest first: a send of the same gift between the
 * same members replaces its banner and shows it again for the full time; beyond the most shown at
 * once the oldest goes; each goes when its time is up.
 */
class LiveSideEffectsViewModel(private val repo: SideEffectRepo) : ViewModel() {
    private val sideEffects = MutableStateFlow<List<SendGiftState>>(emptyList())

    init {
        viewModelScope.launch {
            repo.observeSideEffects().collect { state ->
                state.timeMillis = System.currentTimeMillis()
                sideEffects.value = (listOf(state) + sideEffects.value.filter { it.contentHash() != state.contentHash() })
                    .take(SendGiftState.defaults.maxCount)
                launch { expire(state) }
            }
        }
    }

    fun getSideEffects(): StateFlow<List<SendGiftState>> = sideEffects

    private suspend fun expire(state: SendGiftState) {
        delay(SendGiftState.defaults.showMillis)
        sideEffects.value = sideEffects.value.filter { it !== state }
    }
}
