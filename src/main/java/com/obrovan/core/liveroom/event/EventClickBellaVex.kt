package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 点击上麦
 */
@Keep
data class EventClickBellaVex(val isMale: Boolean = true)
