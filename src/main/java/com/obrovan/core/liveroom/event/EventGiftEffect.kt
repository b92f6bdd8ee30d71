package com.obrovan.core.liveroom.event

import app.effect.EffectComponentRequest
import androidx.annotation.Keep

// 礼物特效信息
@Keep
data class EventGiftEffect(
    val data: EffectComponentRequest? = null,
    val isLiveRoom: Boolean = false,
    val senderId: String? = null //送礼人id
)
