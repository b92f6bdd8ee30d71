/*
 * The follow list is either still loading or loaded with its rows.
 */
package message.follow

sealed class MessageFollowState {
    data object Loading : MessageFollowState()
    data class Success(val data: List<MessageFollowUiBean>) : MessageFollowState()
}
