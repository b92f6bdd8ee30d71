/*
 * Holds a mic id, type and audio status; show_price_dialog defaults to true.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
data class AutoMicResponse(
    val mic_id: Int = 0,
    val mic_type: String? = null,
    val show_price_dialog: Boolean = true,
    val mic_audio_status: Int = 0
)
