package message.confession

import model.ConversationMembers
import androidx.paging.PagingData as Resource

/** The recent chat members a program can be shared with: loading (Idle at first), loaded, or failed. */
sealed class ShareMembersState {
    data object ShareMembersLoading : ShareMembersState()

    class ShareMembersLoaded(val resource: Resource<ConversationMembers>) : ShareMembersState()

    class ShareMembersError(val message: String) : ShareMembersState()

    companion object {
        /** Nothing has arrived yet, which the dialog shows as loading. */
        val Idle: ShareMembersState get() = ShareMembersLoading
    }
}
