/*
 * Data control message tagged MEMBER_REPLACE_MIC; equality compares member id, gift type and
 * medal_suit.
 */
package com.obrovan.core.liveroom.repo.bean

data class ReplaceMicControlMsg(var memberId: String, var challengeGiftType:String, var medal_suit:String) : AbsControlMsg(AbsControlMsg.Type.MEMBER_REPLACE_MIC)
