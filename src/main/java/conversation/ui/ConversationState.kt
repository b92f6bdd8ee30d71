/*
 * Either a loading marker or a PagingData stream of conversation rows.
 */
package conversation.ui

import androidx.paging.PagingData as Resource

sealed class ConversationState {
    data object Loading : ConversationState()
    data class Success(val data: Resource<ConversationUIBean>) : ConversationState()
}
