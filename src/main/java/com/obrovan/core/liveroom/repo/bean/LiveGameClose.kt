/*
 * Control message of type GAME_CLOSE naming the game, its game room and the source, all non-null.
 */
package com.obrovan.core.liveroom.repo.bean

class LiveGameClose(
        val gameId: String,
        val gameRoomId: String,
        val source: String
) : AbsControlMsg(Type.GAME_CLOSE)
