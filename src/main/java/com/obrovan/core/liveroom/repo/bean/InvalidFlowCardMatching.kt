package com.obrovan.core.liveroom.repo.bean

/**
 * @Description 扣费卡没有匹配
 */
class InvalidFlowCardMatching(
    var bubble_desc: String? = null
) : AbsControlMsg(
    type = AbsControlMsg.Type.INVALID_FLOW_CARD_MATCHING
)
