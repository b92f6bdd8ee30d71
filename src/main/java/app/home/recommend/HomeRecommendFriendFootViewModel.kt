/*
 * Bridges RoomPermissionSource to the screen through two state flows. getFootPrintFloat and
 * getFriendsFoots each launch an IO coroutine in viewModelScope, call the repo and emit its result
 * into their own flow, which observers read as a read-only StateFlow. Overlapping calls are not
 * serialized, so whichever finishes last sets the value.
 */
package app.home.recommend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.footprint.FootPrintListState
import chat.footprint.FootPrintRvState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import chat.footprint.repo.RoomPermissionSource

class HomeRecommendFriendFootViewModel(private val repo: RoomPermissionSource) : ViewModel() {

    private val tag = HomeRecommendFriendFootViewModel::class.java.simpleName

    /**
     * Starts at Hide until the first fetch completes.
     */
    private val footPrintsFlow = MutableStateFlow<FootPrintListState>(FootPrintListState.Hide)

    private val friendsFootsFlow = MutableStateFlow<FootPrintRvState>(FootPrintRvState.Init)

    fun getFootPrintFloat() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.fetchLivePermissions().let { state ->
                footPrintsFlow.emit(state)
            }
        }
    }

    fun observeFootPrints() = footPrintsFlow.asStateFlow()

    fun observeFriendsFoots() = friendsFootsFlow.asStateFlow()

    fun getFriendsFoots(checked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.setAutoMatch(checked).let { state ->
                friendsFootsFlow.emit(state)
            }
        }
    }
}
