/*
 * Control message tagged TO_ELOPE with an optional id and target id.
 */
package com.obrovan.core.liveroom.repo.bean

class SwitchElopeRoomMsg(var id: String? = null, var targetId: String? = null) :
    AbsControlMsg(AbsControlMsg.Type.TO_ELOPE)
