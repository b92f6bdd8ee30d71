/*
 * Settlement member with a nullable, mutable id and avatar_url, and a read-only nickname.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class SettleMember(
    var id: String?,
    var avatar_url: String?,
    val nickname: String?
) {
}
