/*
 * Wraps the android download config, which is null when absent.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class DownloadSettingModule(var android_download_config:DownloadConfig?=null
                                )
