/*
 * Event payload carrying an optional SettingBean, which is null unless one is passed.
 */
package app.setting

import com.pelvinix.ixradex.config.setting.bean.SettingBean

data class ConfigSettingInitedEvent(
    val data: SettingBean? = null
)
