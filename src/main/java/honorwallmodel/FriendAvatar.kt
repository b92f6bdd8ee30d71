package honorwallmodel

/** A friend's avatar on the member card. */
data class FriendAvatar(val avatarUrl: String?)
