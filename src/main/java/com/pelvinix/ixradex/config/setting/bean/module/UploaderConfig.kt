/*
 * Holds a mutable, nullable token server URL that starts with a preset value.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class UploaderConfig(
    var tokenServerUrl: String? = "https://api.sample-app.example/member/v1/sts"
)
