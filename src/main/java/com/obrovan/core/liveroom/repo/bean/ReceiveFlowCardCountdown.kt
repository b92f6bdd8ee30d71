package com.obrovan.core.liveroom.repo.bean

/** The flow card countdown: a bubble and when the card expires (seconds). */
class ReceiveFlowCardCountdown(
    var is_show_bubble: Boolean = false,
    var bubble_desc: String? = null,
    var expire_time: Long = 0L
) : AbsControlMsg(Type.GET_FLOW_CARD_COUNTDOWN)
