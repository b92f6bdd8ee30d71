/*
 * Holds a chat_ids list; @Keep stops shrinking from renaming the field.
 */
package com.cynovo.ixradex.feature.message.base.bean

import androidx.annotation.Keep

@Keep
data class ConversationClearUnreadRequest(
    val chat_ids: List<String>
)
