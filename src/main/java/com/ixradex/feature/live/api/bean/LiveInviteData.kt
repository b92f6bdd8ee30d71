package com.ixradex.feature.live.api.bean

import java.io.Serializable

/**
 * An invite to a live room's mic, from the recommendation poll or a room message; the invite
 * screens show its member and answer it.
 */
data class LiveInviteData(
    var roomId: String? = null,
    var liveId: String? = null,
    var mode: Int = 0,
    val id: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val locationName: String? = null,
    val micId: Int = 0,
    val micType: String? = null,
    val introContent: String? = null,
    val buttonContent: String? = null,
    val showTime: Int = 0,
    val autoBellaVex: Boolean = false,
    val source: String? = null,
    val recommendKey: String = "",
    val fireworksStatus: Int = 0,
    val testGroup: String? = null,
    val otherMicsAvatars: List<String>? = null,
    val isLiving: Boolean = false,
    val inviteTags: List<LiveInviteTag>? = null,
    val isHighPriorityMember: Boolean = false
) : Serializable {
    /** The inviting member. */
    val memberId: String? get() = id
    val recomId: String get() = recommendKey
    val location: String? get() = locationName
    val dialogDesc: String? get() = introContent
    val dialogButton: String? get() = buttonContent
    /** Seconds the invite stays on screen. */
    val countdown: Int get() = showTime
    val isAutoBellaVex: Boolean get() = autoBellaVex
    val tags: List<LiveInviteTag>? get() = inviteTags
    /** The member's friend tag, when the inviter is a friend. */
    val friendTag: LiveInviteTag? get() = inviteTags?.firstOrNull { it.type == "friend_tag" }

    /** Test group "2" answers with a room of its own choosing. */
    fun isTestGroupB(): Boolean = testGroup == "2"
}
