/*
 * Holds the URL rule settings: three optional rule lists, which default to null, and two flags,
 * which default to false.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class UrlRules(
    val use_allow_rules: Boolean = false,
    val allow_rules: List<String>? = null,
    val block_rules: List<String>? = null,
    val system_rules: List<String>? = null,
    val close_after_system_handled: Boolean = false
)
