/*
 * Sealed base whose subclasses inherit these mutable display fields; the nullable ones stay null
 * until set, while currentRoomId defaults to 0 and floatType to LuckyGift.
 */
package com.ixradex.feature.live.room.caltedex.bean

import androidx.annotation.Keep

@Keep
sealed class CalteDex {
    var currentRoomId: Long = 0
    var floatType: FloatType = FloatType.LuckyGift
    var showDuration: Long? = null
    var avatarUrl: String? = null
    var contentText: String? = null
    var showButton: Boolean? = null
    var buttonText: String? = null
    var buttonClickJump: String? = null
    var buttonClickType: Int? = null
}
