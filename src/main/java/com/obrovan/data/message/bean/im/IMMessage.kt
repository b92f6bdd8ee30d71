package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/** A chat message pushed over IM, as the server's chat_msg sends it. */
@Keep
data class IMMessage(
    val msgId: String,
    val memberId: String,
    val avatarUrl: String,
    val msgType: String,
    val content: String,
    val encryptionType: String,
    val createAt: String,
    val msgStatus: Int,
    val conversationId: String,
    val extra: String,
    val validRound: Int
) : AbsIMMsg()
