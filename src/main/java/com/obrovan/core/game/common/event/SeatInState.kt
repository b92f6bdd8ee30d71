package com.obrovan.core.game.common.event

/** The game reports whether the current member has taken a seat (isIn) or left it. */
data class SeatInState(val isIn: Boolean)
