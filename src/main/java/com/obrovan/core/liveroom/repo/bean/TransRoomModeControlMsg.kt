/*
 * Control message tagged TO_PRIVATE; liveId and mode default to -1, and the ids default to null.
 */
package com.obrovan.core.liveroom.repo.bean

class TransRoomModeControlMsg(
    val roomId: String? = null,
    val liveId: Int = -1,
    val mode: Int = -1,
    val maleId: String? = null,
    val femaleId: String? = null
) : AbsControlMsg(AbsControlMsg.Type.TO_PRIVATE)
