/*
 * Groups the monitoring configs for firebase, volcengine, perform and uploader; each is optional
 * and null by default.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class ApmSettingModule(
    var firebase:FireBaseConfig?=null,
    var volcengineConfig: VolcengineConfig?=null,
    var performConfig: PerformConfig?=null,
    var uploaderConfig: UploaderConfig?=null
)
