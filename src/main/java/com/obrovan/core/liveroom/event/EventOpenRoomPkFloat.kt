package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 房间 PK 浮标的地址与开关状态
 */
@Keep
class EventOpenRoomPkFloat(var url: String?, var open: Boolean)
