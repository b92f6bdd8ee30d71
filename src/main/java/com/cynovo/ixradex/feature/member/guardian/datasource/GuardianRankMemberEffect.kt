/*
 * Effect on a ranked member: id plus nullable extra values, empty by default.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GuardianRankMemberEffect(
    val id: Int = 0,
    var extra: Map<String, Any>? = mapOf(),
)
