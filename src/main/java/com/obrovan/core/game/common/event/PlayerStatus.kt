package com.obrovan.core.game.common.event

/** A player's state in the game changed: whether [userId] is playing now, and why. */
data class PlayerStatus(
    val isPlaying: Boolean,
    val reason: String?,
    val userId: String?
)
