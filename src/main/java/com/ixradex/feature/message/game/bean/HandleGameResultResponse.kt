/*
 * Holds an immutable result pair; @Keep stops code shrinking from renaming these fields.
 */
package com.ixradex.feature.message.game.bean

import androidx.annotation.Keep

@Keep
data class HandleGameResultResponse(
    val circle_label: String? = null,
    val circle: Int = 0
)
