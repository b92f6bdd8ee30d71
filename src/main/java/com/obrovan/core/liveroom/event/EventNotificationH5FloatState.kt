package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * H5 浮标的展示状态
 */
@Keep
class EventNotificationH5FloatState(var data: String?, var showFloat: Boolean)
