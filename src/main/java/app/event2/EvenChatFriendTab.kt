/*
 * Immutable event value carrying one Boolean flag, isRefreshUnRead, compared by value.
 */
package app.event2

data class EvenChatFriendTab(val isRefreshUnRead: Boolean)
