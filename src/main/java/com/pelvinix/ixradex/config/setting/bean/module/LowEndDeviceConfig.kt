/*
 * Holds the settings for low-memory devices: memory thresholds that default to 2, 3 and 6, Boolean
 * effect switches that all default to true, and an optional list of per-region thresholds.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class LowEndDeviceConfig(
    var low_memory_threshold_v2: Int = 2,
    var dynamic_wreath_off: Boolean = true,
    var dynamic_cp_off: Boolean = true,
    var only_self_enter_effect: Boolean = true,
    var dynamic_svip_off: Boolean = true,
    var full_gift_effect_off: Boolean = true,
    var video_effect_off: Boolean = true,
    var honor_wall_effect_off: Boolean = true,
    var decoration_store_effect_off: Boolean = true,
    //用于礼物面板
    val low_memory_for_only_image: Int = 3,
    //用于礼物面板
    val low_memory_for_only_image_off: Boolean = true,
    val region_low_memory_threshold: List<RegionLowMemoryThreshold>? = null,
    val gift_panel_wreath_min_memory: Int = 6,
)
