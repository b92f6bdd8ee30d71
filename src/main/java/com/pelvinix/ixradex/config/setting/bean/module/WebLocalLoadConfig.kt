/*
 * Holds settings for loading local resources: integer switches, an optional list of paths and a
 * tracking flag.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class WebLocalLoadConfig(
    var use_local_res: Int = 1,
    var no_local_res_path: List<String>? = null,
    var use_local_web_version: Int = 90,
    var enableWebviewVersionApmTrack: Boolean = true
)
