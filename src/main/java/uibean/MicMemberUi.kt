package uibean

/**
 * A guest seat as LiveRoomGuestFragment shows it; an empty memberId is an empty seat.
 */
data class MicMemberUi(
    val memberId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val badgeUrl: String? = null,
    val displayNumber: String = "",
    val micIconRes: Int = 0,
    val wreathId: Int? = null,
    val wreathName: String? = null,
    val wreathUrl: String? = null,
    val wreathDefaultUrl: String? = null,
    val showAutoInvite: Boolean = false
)
