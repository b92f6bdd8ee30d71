/*
 * Carries a mic member's id, mic slot, mic type and income figure.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class MicMemberExtInfo(
    val id: String? = null,
    val mic_id: Int = 0,
    val mic_type: String? = null,
    val income: Int=0//收益信息
)
