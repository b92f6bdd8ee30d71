/*
 * Immutable UI state for one mic member. Every field has a default, so callers pass only the
 * values they know.
 */
package app.live.bean

data class MicMemberUiBean(
    val id: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val age: Int = 0,
    val micResId: Int = 0,
    val avatarSvgaId: Int? = null,
    val avatarSvgaName: String? = null,
    val avatarSvgaUrl: String? = null,  // svga原始地址
    val avatarSvgaImg: String? = null,
    val showAutoInviteBt: Boolean = false,
    val channelIcon: String? = null
)
