/*
 * Keeps two independent flows. The banner state goes to Loading and then to the repository's
 * answer for the activity. The share result goes to Loading and then to the repository's answer
 * for the share.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state2.BannerState
import app.state2.UGCShareResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import member.ugc.repo.MemberUGCActiveRepo

/** The share page of a UGC card: the activity's banner, and the share of the card to the chosen members. */
class MemberUGCShareViewModel(private val repository: MemberUGCActiveRepo) : ViewModel() {
    private val _uiState = MutableStateFlow<BannerState>(BannerState.Loading)
    val uiState: StateFlow<BannerState> get() = _uiState

    /**
     * With replay = 1, a collector that subscribes after a share still gets its latest result.
     */
    private val _shareResult = MutableSharedFlow<UGCShareResult>(replay = 1)
    val shareResult: SharedFlow<UGCShareResult> get() = _shareResult

    fun loadBanner(activeId: Long) {
        viewModelScope.launch {
            // Set on every call, so a reload shows Loading again even after an earlier result.
            _uiState.value = BannerState.Loading
            _uiState.value = repository.requestActiveInfo(activeId)
        }
    }

    fun share(activeId: Long, content: String, targetIds: List<String>) {
        viewModelScope.launch {
            _shareResult.emit(UGCShareResult.Loading)
            _shareResult.emit(repository.shareActive(activeId, content, targetIds))
        }
    }
}
