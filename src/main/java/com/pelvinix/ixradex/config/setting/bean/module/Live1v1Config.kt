/*
 * Holds two 1v1 timeout durations, which default to 10 and 5.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class Live1v1Config(
    val user_join_timeout_duration: Int = 10,
    val user_off_line_timeout_duration: Int = 5
)
