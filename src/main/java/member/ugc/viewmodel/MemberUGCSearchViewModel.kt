/*
 * Runs a member search and exposes its progress as a FeedState flow. The flow starts Empty,
 * switches to Loading on each search, then ends at Success or Empty.
 */
package member.ugc.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state2.FeedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import member.ugc.repo.MemberUGCSearchRepo

class MemberUGCSearchViewModel (val repository: MemberUGCSearchRepo) : ViewModel() {

    private val _uiState = MutableStateFlow<FeedState>(FeedState.Empty)
    val uiState: StateFlow<FeedState> get() = _uiState

    fun search(key: String) {
        // Each call launches its own coroutine and does not cancel earlier ones, so with
        // overlapping searches the last one to finish sets the final state.
        viewModelScope.launch (Dispatchers.Main){
            // 상태를 loading 으로 바꿈
            _uiState.emit(FeedState.Loading)

            val data = repository.searchMember(key)
            // A null result and an empty list both end as Empty, so Success always carries a
            // non-empty result.
            if(!data.isNullOrEmpty()) {
                _uiState.emit(FeedState.Success(data))
            }else{
                _uiState.emit(FeedState.Empty)
            }
        }
    }

}
