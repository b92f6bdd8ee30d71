package com.obrovan.core.liveroom.repo.bean

/** A flow card took effect until [expire_time] (seconds). */
class ReceiveFlowCardEffect(var expire_time: Long? = null) : AbsControlMsg(Type.FLOW_CARD_EFFECT)
