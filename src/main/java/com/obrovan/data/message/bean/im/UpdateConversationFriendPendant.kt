/*
 * Kept data class wrapping one nullable targetId; equality depends on that id alone.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
data class UpdateConversationFriendPendant(
        val targetId: String?) : AbsIMMsg()
