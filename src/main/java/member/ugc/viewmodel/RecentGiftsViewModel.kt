package member.ugc.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state2.ItemsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import member.ugc.repo.MemberUGCGiftRepo

/** The members who sent the signed-in member gifts lately, loaded once when the page opens. */
class RecentGiftsViewModel(private val repository: MemberUGCGiftRepo) : ViewModel() {
    private val _uiState = MutableStateFlow<ItemsState>(ItemsState.Loading)
    val uiState: StateFlow<ItemsState> get() = _uiState

    init {
        viewModelScope.launch {
            val list = repository.getRecentGiftList(100)
            _uiState.value = if (list.isEmpty()) ItemsState.Empty else ItemsState.Success(list)
        }
    }
}
