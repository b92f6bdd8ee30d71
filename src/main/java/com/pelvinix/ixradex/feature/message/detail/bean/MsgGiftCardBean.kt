/*
 * Immutable gift data, where price defaults to 0 and the other fields default to null.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgGiftCardBean(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val price: Long = 0L,
)
