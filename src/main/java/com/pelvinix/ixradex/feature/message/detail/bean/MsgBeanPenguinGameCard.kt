/*
 * Holds a game card's title, content, name, icon and link; schema is the only field that may be
 * omitted, defaulting to null.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgBeanPenguinGameCard(
    val title: String?,
    val content: String?,
    val game_name: String?,
    val icon: String?,
    val game_url: String?,
    val schema: String? = null,
)
