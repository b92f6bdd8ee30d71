/*
 * One ranking row; rank is a string defaulting to "1", score may be null.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GuardianRankBean(
    val rank: String = "1",
    val score: String? = null,
    val member: GuardianRankMember? = null,
)
