package com.obrovan.core.game.common.event

/**
 * Asks the running game to close. finish tells the room to remove its game page; fromLive marks a
 * close sent by the live room's control message.
 */
data class CloseGameEvent(
    val gameId: String?,
    val finish: Boolean = true,
    val fromLive: Boolean = false
)
