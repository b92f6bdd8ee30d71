/*
 * Holds one nullable watermark URL for the video stage's left side.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class LiveVideoStageLeftWatermark(
    //水印URL
    val watermark_url: String? = null
)
