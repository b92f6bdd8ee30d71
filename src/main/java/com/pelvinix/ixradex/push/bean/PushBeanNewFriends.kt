/*
 * An immutable data class with one nullable conversation id and generated equals and copy.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
data class PushBeanNewFriends(
    @AlternateName("chat_id")
    val conversationId: String? = null
)
