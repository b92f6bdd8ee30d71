/*
 * Penguin game info response; game_icon and game_num map to camel-case fields, and gameNum is 0
 * when absent.
 */
package com.pelvinix.ixradex.feature.message.detail.repo.penguin

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
data class PenguinGameResponse(
    var icon: String? = null,
    @field:AlternateName("game_icon")
    var gameIcon: String? = null,
    var rank: String? = null,
    var url: String? = null,
    @field:AlternateName("game_num")
    var gameNum: Int = 0,
)
