/*
 * Pairs an optional game info with an optional raw data string.
 */
package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

@Keep

data class RoomGameInfoWrapper(
    val info: RoomGameInfo? = null,
    val data: String? = null,
)
