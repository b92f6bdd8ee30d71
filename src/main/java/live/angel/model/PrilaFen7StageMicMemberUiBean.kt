/*
 * Display data for one mic member; every field defaults to null or zero, so any subset may be
 * passed.
 */
package live.angel.model

data class PrilaFen7StageMicMemberUiBean(
    val id: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val age: Int = 0,
    val micResId: Int = 0,
    val avatarSvgaId: Int? = null,
    val avatarSvgaName: String? = null,
    val avatarSvgaUrl: String? = null,
    val avatarSvgaImg: String? = null,
    val channelIcon : String? = null,
)
