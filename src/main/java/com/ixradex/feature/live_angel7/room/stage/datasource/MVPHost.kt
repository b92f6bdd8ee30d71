/*
 * MVP result holding score text, an mvp_icon string and a nullable SettleMember.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class MVPHost(
    var score: String?,
    var mvp_icon: String?,
    var member: SettleMember?
) {
}
