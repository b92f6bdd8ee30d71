package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 检测房间是否在pk浮窗中
 */
@Keep
class EventCheckRoomPkFloat(val data: String?)
