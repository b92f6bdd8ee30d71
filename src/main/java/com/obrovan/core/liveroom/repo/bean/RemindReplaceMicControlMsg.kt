/*
 * Control message tagged MEMBER_REPLACE_MIC_POP that wraps one mutable ReceiveMicInfo.
 */
package com.obrovan.core.liveroom.repo.bean

class RemindReplaceMicControlMsg(var receiveMicInfo: ReceiveMicInfo) :
    AbsControlMsg(AbsControlMsg.Type.MEMBER_REPLACE_MIC_POP)
