/*
 * Wraps the als host config, which is null until set.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
class AlsSettingConfig{
    var als_host_config: AlsHostConfig? = null
}
