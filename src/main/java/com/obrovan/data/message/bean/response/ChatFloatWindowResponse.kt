/*
 * Wraps task progress entries and circle_msg strings; either list may be null.
 */
package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

@Keep
data class ChatFloatWindowResponse(
    val task_progress_list: List<ChatFloatWindow>? = null,
    val circle_msg: List<String>? = null
)
