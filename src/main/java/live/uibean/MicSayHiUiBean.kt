/*
 * Holds the data for the say-hi dialog. Only dialogContent and dialogPrice are var, so they can
 * change on an existing instance.
 */
package live.uibean

data class MicSayHiUiBean(
    val id: String? = null,
    val showFollowButton: Boolean = false,//是否显示关注按钮（true：显示，false：隐藏）
    val showAddFriendButton: Boolean = false,//是否显示加好友按钮（true：显示，false：隐藏）
    val dialogIconUrl: String? = null,
    val dialogIconResId: Int = 0,
    var dialogContent: String? = null,
    var dialogPrice: Int = 0
)
