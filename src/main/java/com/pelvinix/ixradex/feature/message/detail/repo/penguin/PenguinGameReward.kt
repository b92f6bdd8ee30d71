/*
 * One penguin game reward item, holding an icon and a description.
 */
package com.pelvinix.ixradex.feature.message.detail.repo.penguin

import androidx.annotation.Keep

@Keep
data class PenguinGameReward(
    var icon: String?,
    var desc: String?,
)
