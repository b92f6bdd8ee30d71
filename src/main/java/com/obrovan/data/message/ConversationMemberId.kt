package com.obrovan.data.message

import androidx.annotation.Keep

@Keep
data class ConversationMemberId(var member_id: String? = null, var chat_id: String? = null)
