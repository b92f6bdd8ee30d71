/*
 * Holds the display data for a stage mic member. Every field has a default, and the avatar SVGA
 * fields stay null unless they are supplied.
 */
package live.uibean

data class LiveRelationStageMicMemberUiBean(
    val id: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val age: Int = 0,
    val micResId: Int = 0,
    val avatarSvgaId: Int? = null,
    val avatarSvgaName: String? = null,
    val avatarSvgaUrl: String? = null,
    val avatarSvgaImg: String? = null,
    val showAutoInviteBt: Boolean = false,
    val channelIcon: String? = null
)
