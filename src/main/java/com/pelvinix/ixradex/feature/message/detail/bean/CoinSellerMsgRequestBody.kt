/*
 * Request body pairing a conversation id, which defaults to 0, with a target id.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class CoinSellerMsgRequestBody(
    val conversation_id: Long = 0L,
    val target_id: String? = null
)
