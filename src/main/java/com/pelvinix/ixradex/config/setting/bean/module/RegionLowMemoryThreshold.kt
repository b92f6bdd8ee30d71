/*
 * Memory threshold for a nation or region code, defaulting to 0.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class RegionLowMemoryThreshold(
    val nation: String? = null,
    val region_code: String? = null,
    val low_memory_threshold_v2: Int = 0 // 内存阀值
)
