/*
 * Immutable event holding a room id, live id and member id, defaulting to 0, 0 and null.
 */
package com.ixradex.feature.live.room.stage.event

import androidx.annotation.Keep

@Keep
data class KickOutMemberRefreshEvent(
    val roomId: Long = 0,
    val liveId: Long = 0,
    val memberId: String? = null
)
