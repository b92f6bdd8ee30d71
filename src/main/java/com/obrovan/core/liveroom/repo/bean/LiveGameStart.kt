package com.obrovan.core.liveroom.repo.bean

class LiveGameStart(
        val gameId: String,
        val gameRoomId: String,
        val codeTag: String,
        val gameOwnerId: String,
        val source: String,
        //用于区分游戏开始方式
        val startType: String = "IM",
        // the game page a game asked the room to show, and its size
        val gameUrl: String? = null,
        val width: String? = null,
        val height: String? = null,
) : AbsControlMsg(Type.GAME_START) {

    /**
     * startType is left out, so this log does not show how the game started.
     */
    override fun toString(): String {
        return "gameId = $gameId  gameRoomId = $gameRoomId  codeTag = $codeTag  gameOwnerId = $gameOwnerId  source = $source"
    }
}
