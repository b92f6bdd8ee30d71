package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/** The full-screen medal effects a chat message asks to play. */
@Keep
data class IMMedalEffects(val effectList: List<IMMedalEffect>) : AbsIMMsg()

/** One medal effect; [localUUid] is the id of the message that carried it. */
@Keep
data class IMMedalEffect(
    val id: Int,
    val name: String?,
    val effectUrl: String?,
    val effectId: Int?,
    val localUUid: String?
)
