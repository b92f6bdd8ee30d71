/*
 * Request body naming a conversation by numeric id and a target, defaulting to 0 and null.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class CoinSellerMsgRequestBody(
    // conversation_id:Long
    val conversation_id: Long = 0L,
    // target_id:String
    val target_id: String? = null
)
