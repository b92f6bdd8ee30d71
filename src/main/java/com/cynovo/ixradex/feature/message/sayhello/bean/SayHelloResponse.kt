/*
 * Describes one say-hello entry, pairing its chat id, preview text and read time with an optional
 * SayHelloMember.
 */
package com.cynovo.ixradex.feature.message.sayhello.bean

import androidx.annotation.Keep

@Keep

data class SayHelloResponse (
    val read_at: String?,
    val look_num: Int = 0,
    val preview: String?,
    val chat_id: String?,
    val member: SayHelloMember?,
)
