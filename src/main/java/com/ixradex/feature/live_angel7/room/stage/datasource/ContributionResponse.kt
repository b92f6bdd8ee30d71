/*
 * Pairs a total score text with a nullable list of ContributionRank entries.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class ContributionResponse(
    var total_score: String?,
    var contribute_members: List<ContributionRank>?
) {
}
