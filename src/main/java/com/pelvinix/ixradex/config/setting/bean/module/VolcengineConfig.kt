/*
 * Holds one mutable enable flag, which is true unless it is set otherwise.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class VolcengineConfig(
    var enable: Boolean = true
)
