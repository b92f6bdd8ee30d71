/*
 * Wraps an optional GiftExtra, so a response may carry no extra at all.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

@Keep
data class GiftsResponse(
    val extra: GiftExtra? = null
) {

}
