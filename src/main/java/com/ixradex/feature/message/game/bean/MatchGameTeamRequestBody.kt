/*
 * Holds four values, each with a default, so the class can be built with no arguments; circle_time
 * defaults to zero.
 */
package com.ixradex.feature.message.game.bean

import androidx.annotation.Keep

@Keep
data class MatchGameTeamRequestBody(
    val chat_id: String? = null,
    val target_id: String? = null,
    val circle_label: String? = null,
    val circle_time: Int = 0,
)
