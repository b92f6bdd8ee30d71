/*
 * Holds three values; both strings default to null and select_type defaults to zero.
 */
package com.ixradex.feature.message.game.bean

import androidx.annotation.Keep

@Keep
data class HandleGameRequestBody(
    val match_label: String? = null,
    val chat_id: String? = null,
    val select_type: Int = 0,
)
