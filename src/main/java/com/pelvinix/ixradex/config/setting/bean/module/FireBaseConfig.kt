package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

//android firebase相应配置 相应的开关
@Keep
data class FireBaseConfig(
    var log_enable: Boolean = true,
    var crashlytics_enable: Boolean = false,
    var perf_enable: Boolean = false,
)
