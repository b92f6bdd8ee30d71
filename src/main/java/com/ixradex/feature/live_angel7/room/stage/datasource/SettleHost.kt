/*
 * Host settlement result with score text, an angel_icon string and a nullable SettleMember.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class SettleHost(
    var score: String?,
    var angel_icon: String?,
    var member: SettleMember?
) {
}
