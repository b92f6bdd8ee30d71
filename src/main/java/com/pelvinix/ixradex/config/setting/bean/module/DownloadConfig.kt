/*
 * Holds the download limits for memory and speed; both are null unless given.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class DownloadConfig(var download_min_memory:Long?=null,
                          var download_limit_speed:Int?=null)
