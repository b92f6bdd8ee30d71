/*
 * Holds one RoomPlayingGameInfo in game_info, which defaults to null.
 */
package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

@Keep
data class RoomGamingResponse(
   val game_info:RoomPlayingGameInfo?= null
)
