/*
 * Maps a GuardianRankBean into two UI beans: a full rank-list entry and a top-three summary. The
 * public extensions delegate to private builders, which read member fields null-safely and take
 * the id of the first "avatar" effect, or 0 if there is none. Medals are split by their extra
 * "type": "guard_type" medals feed only the summary's guard fields, and all other medals become
 * the entry's medal list.
 */
package guardian.rank.mapper

import app.member.ui.MemberGuardianTop3UiBean
import app.member.ui.MemberGuardianUiBean
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRankBean

fun GuardianRankBean?.toRankEntry(): MemberGuardianUiBean? {
    return this.toRankDetail()
}

fun GuardianRankBean.toRankSummary(): MemberGuardianTop3UiBean {
    return this.toRankSummaryDetail()
}

private fun GuardianRankBean?.toRankDetail(): MemberGuardianUiBean? {
    return this?.let {
        MemberGuardianUiBean(
            rank = this.rank,
            memberId = this.member?.id,
            memberName = this.member?.nickname,
            memberAvatar = this.member?.avatar_url,
            memberAvatarEffectId = this.member?.effect?.get("avatar")?.firstOrNull()?.id ?: 0,
            memberScore = this.score,
            medals = this.member?.effect?.get("medals")?.filter { it.extra?.get("type") != "guard_type"}?.toMutableList(),
            sex = this.member?.sex ?: 0,
            age = this.member?.age ?: 0
        )
    }
}

private fun GuardianRankBean.toRankSummaryDetail(): MemberGuardianTop3UiBean {
    val medal =
        this.member?.effect?.get("medals")?.firstOrNull { it.extra?.get("type") == "guard_type"}
    return MemberGuardianTop3UiBean(
        memberId = this.member?.id,
        memberName = this.member?.nickname,
        memberAvatar = this.member?.avatar_url,
        memberAvatarEffectId =
            this.member?.effect?.get("avatar")?.firstOrNull()?.id ?: 0,
        memberScore = this.score,
        guardContent = medal?.extra?.get("content").toString(),
        guardEffectId = medal?.id ?: 0
    )
}
