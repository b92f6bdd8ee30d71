package com.obrovan.data.message.bean

import androidx.annotation.Keep

/**
 * Null means no unread count was given, which differs from zero.
 */
@Keep
data class ControlChat(
    val unreadCount: Int? = null
)
