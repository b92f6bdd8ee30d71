package com.obrovan.core.common.event

import androidx.annotation.Keep

/**
 * 应用恢复前台事件
 */
@Keep
class AppForegroundEvent()
