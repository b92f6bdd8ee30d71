package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// 关闭卡片弹窗
@Keep
class EventCloseCardDialog
