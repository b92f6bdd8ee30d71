package com.obrovan.core.common.event

import androidx.annotation.Keep

/**
 * 应用回到后台事件
 */
@Keep
class AppBackgroundEvent()
