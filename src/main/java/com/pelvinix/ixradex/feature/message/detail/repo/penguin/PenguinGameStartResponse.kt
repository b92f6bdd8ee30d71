/*
 * Result of starting a penguin game; the numeric fields default to 0, while rewardList has no
 * default and must be passed.
 */
package com.pelvinix.ixradex.feature.message.detail.repo.penguin

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
data class PenguinGameStartResponse(
    var distance: Int = 0,
    var time: Int = 0,
    @field:AlternateName("game_num")
    var gameNum: Int = 0,
    @field:AlternateName("reward_list")
    var rewardList: List<PenguinGameReward>?,
)
