/*
 * Display data for one top-three guardian; strings default to null, effect ids to zero.
 */
package app.member.ui

data class MemberGuardianTop3UiBean(
    val memberId: String? = null,
    val memberName: String? = null,
    val memberAvatar: String? = null,
    val memberAvatarEffectId: Int = 0,
    val memberScore: String? = null,
    val guardContent: String? = null,
    val guardEffectId: Int = 0
)
