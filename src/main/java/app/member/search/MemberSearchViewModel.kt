/*
 * Runs member searches and publishes their states on one shared flow: a search emits state 1 and
 * then the repository's result, and clear emits state 0.
 */
package app.member.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import member.search.MemberSearchRepo
import member.state.MemberSearchState

class MemberSearchViewModel(
    val repository: MemberSearchRepo
) :
    ViewModel() {
    private val tag = MemberSearchViewModel::class.java.simpleName
    /**
     * With no replay, states emitted while nothing collects are lost.
     */
    private val mutableResults = MutableSharedFlow<MemberSearchState>()
    val results = mutableResults
    fun searchMember(keyword: String, from: String) {
        viewModelScope.launch(Dispatchers.Main)
        {
            // state 1: search in progress
            mutableResults.emit(MemberSearchState(state = 1))
            // Searches are never cancelled, so overlapping searches emit in completion order,
            // possibly after a later clear.
            val data = repository.searchMember(keyword, from)
            mutableResults.emit(data)
        }
    }
    fun clear() {
        viewModelScope.launch(Dispatchers.Main)
        {
            // state 0: cleared
            mutableResults.emit(MemberSearchState(state = 0))
        }
    }
}
