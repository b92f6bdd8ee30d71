package com.obrovan.core.liveroom.repo.bean

/**
 * 直播间气泡，包括心跳次数和对麦上用户的透明度
 */
class LiveRoomBubblesBean(

    // 气泡点赞人的id
    var member_id: String? = null,

    // 气泡的对象id
    var target_id: String? = null,

    // 气泡透明度
    var bubbles_transparency: Float = 1.0F,

    // 气泡状态
    var bubbles_status: Int = 0,

    // 气泡有效时长
    var bubbles_timeout: Int = 0,

    var love_status: Int = 0
)
