/*
 * Risk-control settings holding an optional device configuration.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
class RiskySettingModule {

    // 风控设备配置
    var device_config: DeviceSetting? = null
}
