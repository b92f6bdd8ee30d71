/*
 * Wraps the member list; the list is null when none was supplied.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class MembersResponse(
    val member_list: List<MemberInfoBean>? = null
)
