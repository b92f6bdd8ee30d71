/*
 * Collects the web view settings, with other config classes nested inside as sections.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import serialization.AlternateName

import androidx.annotation.Keep

/**
 * Every nested section is nullable and defaults to null, so callers must null-check it before
 * reading it. The integer switches default to 1, except the last two, which default to 0.
 */
@Keep
data class WebViewSettingModule(
    @field:AlternateName("sensor_config")
    val sensorConfig: SensorConfig? = null,
    val url_rules: UrlRules? = null,
    val update_assist: UpdateAssist? = null,
    var open_ali_dns_api: Int = 1,
    var open_ali_dns_imageload: Int = 1,
    var open_ali_dns_webview_v2: Int = 1,
    var header_params_on: Int = 1,
    var ignore_no_mime_type: Int = 0,
    var upload_errors: Int = 0,
    var local_load_config: WebLocalLoadConfig? = null
)
