package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/**
 * 房间在麦观众
 */
@Keep
class AudienceMicMembersResponse(
    val audience_audio_live_members: Map<Int, RoomMemberBean> = emptyMap(),
    val audience_normal_members: Map<Int, RoomMemberBean> = emptyMap()
)
