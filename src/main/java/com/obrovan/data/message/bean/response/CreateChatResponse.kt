/*
 * Carries the non-null conversation id returned after a chat is created.
 */
package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

@Keep
data class CreateChatResponse(
    val conversation_id:String
)
