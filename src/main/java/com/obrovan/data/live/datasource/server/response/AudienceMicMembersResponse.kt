/*
 * Response with two audience member maps keyed by Int; both default to empty maps, not null.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep

@Keep
class AudienceMicMembersResponse(
    val audience_audio_live_members:Map<Int, RoomMemberBean> = emptyMap(),
    val audience_normal_members:Map<Int, RoomMemberBean> = emptyMap()
)
