/*
 * Ranking page: tips text, GuardianRankBean entries and a separate mine_rank entry.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GuardianRank(
    val tips: String? = null,
    val rank_list: List<GuardianRankBean>? = null,
    val mine_rank: GuardianRankBean? = null
)
