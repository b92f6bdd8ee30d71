/*
 * Wraps an optional avatar frame, which defaults to null when absent.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

@Keep
data class AvatarDecorateEntrance(
    val avatar_frame: AvatarFrame? = null
) {

}
