/*
 * One task progress row with icon, titles and current and total progress. With no SerializedName,
 * JSON keys must match property names exactly, such as process_text.
 */
package com.pelvinix.ixradex.feature.message.detail.datasource.task

import androidx.annotation.Keep

@Keep
class MessageTaskDetail {
    var icon //图标
        : String? = null
    var title //主标题
        : String? = null
    var process_text //任务文案
        : String? = null
    var current //当前进度
        = 0L
    var total //总进度
        = 0L
}
