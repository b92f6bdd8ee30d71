/*
 * Holds the conversation settings, which contain only the optional system chat config, null by
 * default.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
data class ConversationSettingModule(
    @AlternateName("sys_chat_config")
    val sysChatConfig: SysChatConfig? = null
)
