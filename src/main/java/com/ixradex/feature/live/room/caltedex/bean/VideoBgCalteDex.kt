package com.ixradex.feature.live.room.caltedex.bean

import androidx.annotation.Keep

/**
 * copy() resets the inherited CalteDex fields to their defaults, so set them again afterwards.
 */
@Keep
data class VideoBgCalteDex(
    val videoBgResId: Int,
    var retryCount: Int = 0
) : CalteDex()
