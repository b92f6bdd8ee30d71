/*
 * Network settings: a DNS type code (default 1) and optional host-switching settings.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class NetworkSettingConfig(
    val dnsType: Int = 1,
    val switch_host_config: SwitchHostConfig? = null,
)
