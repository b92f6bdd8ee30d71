/*
 * Immutable value carrying the keyword for a conversation search.
 */
package com.ixradex.feature.message.conversation.event

import androidx.annotation.Keep

@Keep
data class EventConversationSearch(val keyWord: String)
