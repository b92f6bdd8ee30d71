/*
 * Holds the host-invite screen's state: a paged list of recommended hosts, keyword search results
 * and a stream of invited member ids. Each request runs in viewModelScope on the main dispatcher
 * and publishes a HostListState through uiState. The page counter links the two entry points:
 * refresh resets it to 1 before fetching, while load-more keeps it. showRequestInviteList rebuilds
 * the state from the cached recommended list, for example after a search.
 */
package xb

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.room.repo.InviteHostRepo
import app.host.HostInfo
import app.host.HostListState

class InviteHostViewModel(val repo: InviteHostRepo) : ViewModel() {

    /**
     * Next page to request; it advances only when a fetch returns hosts, so an empty page is
     * requested again on the next load-more.
     */
    private var page = 1

    private val _uiState = MutableStateFlow<HostListState>(HostListState.Empty)
    val uiState: StateFlow<HostListState> = _uiState

    private val recommendHosts = MutableStateFlow<List<HostInfo>>(emptyList())
    private val searchResults = MutableStateFlow<List<HostInfo>>(emptyList())

    /**
     * Has no replay, so ids emitted while nothing collects are dropped.
     */
    private val _inviteEvents = MutableSharedFlow<String>()
    val inviteEvents: SharedFlow<String> = _inviteEvents

    fun getRecommendHosts(uid: Long, roomId: Long, orgId: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val newHosts = repo.getInviteHostList(roomId, uid, orgId, page)
            // Later pages are appended to the cache, but the state carries only the new page with
            // false. For example, page 2 returning 10 hosts emits Hosts(false, those 10) while the
            // cache holds 20.
            if (page != 1) {
                val updatedList = ArrayList(recommendHosts.value)
                updatedList.addAll(newHosts)
                recommendHosts.value = updatedList
                _uiState.value = HostListState.Hosts(false, newHosts)
            } else {
                recommendHosts.value = newHosts
                _uiState.value =
                    if (newHosts.isEmpty()) HostListState.EmptyList else HostListState.Hosts(true, newHosts)
            }
            if (newHosts.isNotEmpty()) page++
        }
    }

    fun inviteMember(
        memberId: String,
        roomId: Long,
        uid: Long,
        orgId: Int,
        micType: String,
        source: String
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = repo.inviteHostJoin(
                memberId, roomId, uid, orgId, micType, source, 1
            )
            if (result) {
                // Only a successful invite emits an event; a failure produces nothing.
                _inviteEvents.emit(memberId)
            }
        }
    }

    fun loadMoreRecommendHosts(roomId: Long?, uid: Long?, orgId: Int?) {
        // Any null argument skips the load silently.
        if (roomId == null || uid == null || orgId == null) return
        getRecommendHosts(uid, roomId, orgId)
    }

    fun refreshRecommendHosts(roomId: Long?, uid: Long?, orgId: Int?) {
        if (roomId == null || uid == null || orgId == null) return
        page = 1
        getRecommendHosts(uid, roomId, orgId)
    }

    fun search(roomId: Long?, uid: Long?, orgId: Int?, keywords: String?) {
        if (roomId == null || uid == null || orgId == null || keywords == null) return
        // Empty keywords are ignored and leave the current state as it is.
        if (keywords.isEmpty()) return

        viewModelScope.launch(Dispatchers.Main) {
            val newHosts = repo.searchHostById(roomId, uid, orgId, keywords)
            // Search changes neither recommendHosts nor page, so the recommended list can be shown
            // again unchanged.
            searchResults.value = newHosts
            _uiState.value = if (newHosts.isEmpty()) HostListState.SearchEmptyList
            else HostListState.Hosts(true, newHosts)
        }
    }

    fun showEmpty() {
        viewModelScope.launch(Dispatchers.Main) {
            _uiState.value = HostListState.Empty
        }
    }

    fun showRequestInviteList() {
        viewModelScope.launch(Dispatchers.Main) {
            _uiState.value = if (recommendHosts.value.isEmpty()) HostListState.EmptyList
            else HostListState.Hosts(true, recommendHosts.value)
        }
    }
}
