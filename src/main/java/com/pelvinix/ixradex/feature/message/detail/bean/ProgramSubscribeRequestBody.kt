/*
 * Request body with a required activity id and optional message and chat ids.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class ProgramSubscribeRequestBody(
    val activity_id: Long = 0,
    val msg_id: String? = null,
    val chat_id: String? = null,
)
