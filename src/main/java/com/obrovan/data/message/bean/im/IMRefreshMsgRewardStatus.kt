package com.obrovan.data.message.bean.im

/**
 * 消息打赏状态刷新事件
 */
data class IMRefreshMsgRewardStatus(val chatId: String?, val targetId: String?) : AbsIMMsg()
