package com.cynovo.ixradex.feature.message.base.bean

import androidx.annotation.Keep

/**
 * is_owner is an Int flag, not a Boolean; ids and desc may be null.
 */
@Keep
data class LiveStatusResponse(
    //用户ID
    val user_id: String?,
    //房间ID
    val room_id: String?,
    //liveID
    val live_id: String?,
    //直播间状态
    val status: Int = 0,
    //直播间模式
    val mode: Int = 0,
    //这个直播间是否是当前用户的
    val is_owner: Int = 0,
    //描述文案
    val desc: String?,
    //推荐key
    val recommend_key: String? = null,
)
