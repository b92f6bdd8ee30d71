/*
 * Completion label and percentage for the task user; percent defaults to 0.
 */
package com.pelvinix.ixradex.feature.message.detail.datasource.task

import androidx.annotation.Keep

@Keep
class MessageTaskUser {
    var label //完成率文案
        : String? = null
    var percent //完成度百分比
        = 0f
}
