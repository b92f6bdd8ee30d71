/*
 * Sensor settings: a state flag that is off by default and an optional whitelist of strings.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class SensorConfig(
    val state: Boolean = false,
    @field:AlternateName("white_list")
    val whiteList: List<String>? = null
)
