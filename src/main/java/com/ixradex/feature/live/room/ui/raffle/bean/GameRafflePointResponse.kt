/*
 * One entry in a raffle progress list: a count plus optional reward text, member and icon, all
 * defaulting to zero or null.
 */
package com.ixradex.feature.live.room.ui.raffle.bean

import androidx.annotation.Keep
import com.obrovan.data.live.datasource.server.response.RoomMemberBean

@Keep
data class GameRafflePointResponse(
    val count:Int = 0,
    val reward:String? = null,
    val member: RoomMemberBean? = null,
    val icon: String? = null,
)
