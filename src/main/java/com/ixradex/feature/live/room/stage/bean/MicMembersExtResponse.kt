/*
 * Wraps the list of per-mic extra info, which is null when absent.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class MicMembersExtResponse(
    val member_list: List<MicMemberExtInfo>? = null
)
