/*
 * Ranking row member: profile strings, effect lists grouped by string key, and age and sex
 * defaulting to 0.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GuardianRankMember(
    val avatar_url: String? = null,
    val nickname: String? = null,
    val id: String? = null,
    var effect: Map<String, List<GuardianRankMemberEffect>>? = null,
    val age : Int = 0,
    val sex : Int = 0,
)
