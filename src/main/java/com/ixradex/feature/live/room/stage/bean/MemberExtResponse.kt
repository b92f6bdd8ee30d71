/*
 * Carries a single free card count, which is zero when none is supplied.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class MemberExtResponse(
    val free_card_count: Int = 0
)
