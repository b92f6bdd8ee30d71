package cardmodel

import honorwallmodel.FriendAvatar

/** The member card's friends: their avatars with the friends page, or none (with the page when the server gave one). */
sealed class MemberFriendsResult {
    class Loaded(val friends: List<FriendAvatar>, val url: String?) : MemberFriendsResult()
    class Empty(val url: String? = null) : MemberFriendsResult()
}
