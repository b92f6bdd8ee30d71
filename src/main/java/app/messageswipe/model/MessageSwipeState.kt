/*
 * States of the member swipe list. Loaded holds a mutable member list plus flags for loading more
 * and refreshing.
 */
package app.messageswipe.model

sealed class MessageSwipeState {
    data object Init : MessageSwipeState()

    data object Empty : MessageSwipeState()

    class Loaded(
        val members: MutableList<MessageSwipeMemberInfo>,
        val message: String?,
        val canLoadMore: Boolean,
        val refreshing: Boolean,
    ) : MessageSwipeState()
}
