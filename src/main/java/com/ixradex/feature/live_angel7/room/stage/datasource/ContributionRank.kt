/*
 * One ranking entry with position and score text; icon and member default to null when omitted.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class ContributionRank(
    var rank: Int,
    var score: String?,
    var icon: String? = null,
    var member: ContributionMember? = null
) {
}
