/*
 * Holds two nullable CategoryConfigInfo lists, named provinces and occupation_config.
 */
package com.ixradex.feature.register.bean

import androidx.annotation.Keep

@Keep
data class RegisterSettingsResponse(
    val provinces: List<CategoryConfigInfo>? = null,
    val occupation_config: List<CategoryConfigInfo>? = null
)
