package live.level.model

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/**
 * An effect the room shows: a member's wealth level-up (avatar, name, level icon, effect file) or
 * two members becoming friends (effectLevel 2, the members and the effect id to play).
 */
data class WealthLevelEffectData(
    val avatar: String? = null,
    val nickname: String? = null,
    val content: String? = null,
    val bgUrl: String? = null,
    val levelIconUrl: String? = null,
    val effectUrl: String? = null,
    val isPng: Boolean = false,
    val effectLevel: Int = 1,
    val effectId: Int = 0,
    val effectDuration: Long = 0,
    val leftMember: RoomMemberBean? = null,
    val rightMember: RoomMemberBean? = null
)
