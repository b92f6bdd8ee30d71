/*
 * load() sets Loading, builds a pager over the local data source with 20 items per page, and maps
 * each entry to its member's id, nickname and avatar. Each paging snapshot is published as
 * Success.
 */
package viewmodels

import Cl.UgcUserBean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import app.message.datasource.LocalDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import states.ChatUiState

/** The other members of the signed-in member's conversations (the local message store), paged, for sharing a UGC card. */
class ChatViewModel(private val dataSource: LocalDataSource) : ViewModel() {
    private val _uiState = MutableStateFlow<ChatUiState>(ChatUiState.Idle)
    val uiState: StateFlow<ChatUiState> get() = _uiState

    fun load() {
        _uiState.value = ChatUiState.Loading
        viewModelScope.launch {
            // An entry with no member still gives an item, with all three fields empty. cachedIn
            // keeps the loaded pages for the life of viewModelScope, and each call to load starts
            // its own pager and collector.
            Pager(PagingConfig(pageSize = 20)) { dataSource.getBannerData(0) }.flow
                .map { page -> page.map { UgcUserBean(it.member?.memberId.orEmpty(), it.member?.nickName.orEmpty(), it.member?.avatarUrl.orEmpty()) } }
                .cachedIn(viewModelScope)
                .collect { _uiState.value = ChatUiState.Success(it) }
        }
    }
}
