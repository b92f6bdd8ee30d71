/*
 * Holds two integer room report settings, with defaults of 3 and 5.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class RoomReportRulesConfig(
    val show_time: Int = 3,
    val next_delay: Int = 5
)
