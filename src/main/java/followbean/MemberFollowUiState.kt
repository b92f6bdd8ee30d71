package followbean

import follow.FollowUIBean
import wrapper.ItemWrapper

/** What a relation list shows: loading, the members loaded so far, or the server's error. */
sealed class MemberFollowUiState {
    object Loading : MemberFollowUiState()

    data class Success(val list: List<ItemWrapper<FollowUIBean>>) : MemberFollowUiState()

    data class Error(val message: String) : MemberFollowUiState()
}
