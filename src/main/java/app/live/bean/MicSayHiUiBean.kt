/*
 * UI state for the say-hi dialog; only dialogContent and dialogPrice can change after
 * construction.
 */
package app.live.bean

data class MicSayHiUiBean(
    val id: String? = null,
    val showFollowButton: Boolean = false,
    val showAddFriendButton: Boolean = false,

    val dialogIconUrl: String? = null,
    val dialogIconResId: Int = 0,
    var dialogContent: String? = null,
    var dialogPrice: Int = 0
)
