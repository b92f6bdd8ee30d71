package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// 更新IM状态
@Keep
class EventUpdateIMStatus
