package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// MATCHING模式下，倒计时显示与隐藏
@Keep
data class EventMatchingCountdownVisibility(
    val visibility: Int,
    val viewHeight: Int = 0
)
