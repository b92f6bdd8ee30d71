/*
 * Update assist settings: an optional list of paths and a per-day maximum that defaults to 3.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class UpdateAssist(
    @field:AlternateName("path_list")
    val pathList: List<String>? = null,
    @field:AlternateName("max_per_day")
    val maxPerDay: Int = 3
)
