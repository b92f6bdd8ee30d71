/*
 * Request body carrying an activity id, a list of target ids and a message.
 */
package com.cynovo.ixradex.feature.member.ugc.datasource

import androidx.annotation.Keep

@Keep
data class UGCShareRequestBody(
    val activity_id: Long = 0,
    val target_ids: List<String>? = null,
    val message: String? = null
)
