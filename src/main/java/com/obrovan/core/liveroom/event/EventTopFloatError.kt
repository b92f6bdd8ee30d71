package com.obrovan.core.liveroom.event

import androidx.annotation.Keep
import topfloat.FloatErrorState

// 发送房间异常信息
@Keep
data class EventTopFloatError(
    val errorState: FloatErrorState? = null
)
