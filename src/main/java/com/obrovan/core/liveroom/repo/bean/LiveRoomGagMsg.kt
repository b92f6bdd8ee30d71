package com.obrovan.core.liveroom.repo.bean

/**
 * 直播间禁言
 */
class LiveRoomGagMsg(
        val cupidId: String?,
        val gagDuration: Long,
        val content: String?
) : AbsControlMsg(Type.LIVE_GAG) {

}
