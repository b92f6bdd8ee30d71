package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 自动向麦位发申请
 */
@Keep
data class EventAutoBellaVex(
    val roomId: Long = 0,
    val mode: Int = 0,
    val micId: Int = 0,
    val micType: String? = null,
    val showPriceDialog: Boolean = true,
    val isAudioOpen: Boolean = false
)
