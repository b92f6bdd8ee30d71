package com.obrovan.core.liveroom.repo.bean

/** The private video room card, gift and experience card notices, told apart by [msgType]. */
class ReceiveLiveCardMsg : AbsControlMsg(Type.LIVE_CARD) {
    var msgType: String? = null
    var content: String? = null
    var sex: Int = 0
    var hasCard: Boolean = false
    var isNewExperienceCard: Boolean = false
    var priceDesc: String? = null
    var delayTime: Long = 0L
    var duration: Int = 0
    var giftType: String? = null
    var targetId: String? = null
    var matchMakerContent: String? = null
}
