package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

/**
 * 消息返回的Award
 * @param content 文本内容
 * @param award_status 状态
 */
@Keep
data class MsgAward(
    val content: String? = null,
    val award_status: Int = 0,
)
