package com.obrovan.core.liveroom.repo.bean

/** The live [liveId] was closed. */
class ReceiveLiveClosedMsg(var liveId: String? = null) : AbsControlMsg(Type.LIVE_CLOSED)
