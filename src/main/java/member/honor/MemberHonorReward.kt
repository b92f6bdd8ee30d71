/*
 * Reward description, effect id, type and content, all with empty defaults.
 */
package member.honor

data class MemberHonorReward(
    val rewardDesc: String? = null,
    val rewardEffectId: Int = 0,
    val rewardType: String? = null,
    val rewardContent: String? = null,
)
