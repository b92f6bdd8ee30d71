/*
 * Carries an optional sender id for a gift effect event.
 */
package com.obrovan.data.message.event

import androidx.annotation.Keep

@Keep
data class EventGiftEffectTarget(
        val senderId: String? = null
)
