package states

import Cl.UgcUserBean
import androidx.paging.PagingData

/** The recent chats page: not asked yet, loading, or the members of the conversations, paged. */
sealed class ChatUiState {
    data object Idle : ChatUiState()
    data object Loading : ChatUiState()
    data class Success(val pagingData: PagingData<UgcUserBean>) : ChatUiState()
}
