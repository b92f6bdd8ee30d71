package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

// 系统性能监控配置
@Keep
data class PerformConfig(
    /*** 全局监控开关 */
    var global_monitor_enable: Boolean = true,
    /***  全局监控采样频次（毫秒ms） */
    var global_monitor_frequency: Int = 3000
)
