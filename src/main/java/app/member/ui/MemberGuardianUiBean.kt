/*
 * Display data for one guardian rank row, including its medal effects and profile details.
 */
package app.member.ui

import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRankMemberEffect

data class MemberGuardianUiBean(
    val rank: String = "1",
    val memberId: String? = null,
    val memberName: String? = null,
    val memberAvatar: String? = null,
    val memberAvatarEffectId: Int = 0,
    val memberScore: String? = null,
    val medals: MutableList<GuardianRankMemberEffect>? = null,
    val sex: Int = 0,
    val age: Int = 0
) {
    companion object {
        /**
         * Medal count limit, exposed as a compile-time constant.
         */
        const val MEDAL_LIMIT = 8
    }
}
