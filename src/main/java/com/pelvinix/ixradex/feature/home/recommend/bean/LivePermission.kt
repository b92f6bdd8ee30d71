/*
 * Flags for a matchmaker apply entry with its URL, and for a live room entrance; all default to
 * off or null.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
data class LivePermission(
    val showMatchmakerApply: Boolean = false,
    val matchmakerApplyUrl: String? = null,
    val showLiveRoomEntrance: Boolean = false
)
