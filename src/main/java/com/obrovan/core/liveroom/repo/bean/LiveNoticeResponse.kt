/*
 * Carries a notice, an avatar and msg_icon, which defaults to 0.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep

@Keep
data class LiveNoticeResponse(val notice: String? = null,
        val avatar: String? = null,
        var msg_icon: Int = 0
)
