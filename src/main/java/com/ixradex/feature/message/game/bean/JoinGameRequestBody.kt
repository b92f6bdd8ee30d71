/*
 * Holds three nullable ids, each defaulting to null when not passed.
 */
package com.ixradex.feature.message.game.bean

import androidx.annotation.Keep

@Keep
data class JoinGameRequestBody(
    val chat_id: String? = null,
    val male_id: String? = null,
    val female_id: String? = null,
)
