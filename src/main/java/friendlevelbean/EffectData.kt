package friendlevelbean

/**
 * A friend-level upgrade to show: the effect to play (userId carries its id), its text, and the
 * two friends' avatars and nicknames (the target first, then the member).
 */
data class EffectData(
    val userId: Int,
    val text: String?,
    val avatar1: String?,
    val nickname1: String?,
    val avatar2: String?,
    val nickname2: String?
)
