package com.obrovan.core.liveroom.repo.bean

/**
 * 礼物分值的变化数据
 */
class UpdateGiftCountMsg(
    val roomId: String,
    val liveId: String,
    // 当前房间模式
    @LiveMode val mode: Int,
    /**
     *  更新过的礼物分值数据（静默刷新时有）
     *  或者是所有的麦位分值数据（正常礼物时有）
     */
    val refreshMemberScore: List<GiftCountBean>?,

    ) : AbsControlMsg(Type.ROOM_GIFT_SCORE_REFRESH)
