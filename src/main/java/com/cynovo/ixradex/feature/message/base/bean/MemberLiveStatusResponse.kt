/*
 * Per-user maps of live room and online status; maps and values nullable.
 */
package com.cynovo.ixradex.feature.message.base.bean

import androidx.annotation.Keep

@Keep
data class MemberLiveStatusResponse(
    //用户对应的直播间
    var user_live_status: Map<String, LiveStatusResponse?>?,
    //在线状态
    val user_online_status: Map<String, Int?>?,
)
