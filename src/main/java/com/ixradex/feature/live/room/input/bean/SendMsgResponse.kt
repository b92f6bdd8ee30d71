package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

/** The room's answer to a pushed chat message: the sender's card as the room shows it. */
@Keep
data class SendMsgResponse(
    val ext: ExtInfo? = null
)
