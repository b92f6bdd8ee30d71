/*
 * Holds the activity id and the target ids for a share request.
 */
package com.ixradex.feature.message.conversation.bean

import androidx.annotation.Keep

@Keep
data class ProgramShareRequestBody(
    val activity_id: Long = 0,
    val target_ids: List<String>? = null
)
