/*
 * Received-gift list is loading, empty, or loaded with a more-pages flag.
 */
package app.member.ui

sealed class GiftListState {
    object Loading : GiftListState()
    class Loaded(val list: List<MemberGiftReceivedUiBean>, val hasMore: Boolean) : GiftListState()
    object Empty : GiftListState()
}
