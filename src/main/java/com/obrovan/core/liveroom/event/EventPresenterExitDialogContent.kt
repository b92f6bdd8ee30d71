package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// 主播退出弹窗内容
@Keep
data class EventPresenterExitDialogContent(val title: String?, val content: String?)
