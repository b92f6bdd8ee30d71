package com.obrovan.core.game.common.event

/**
 * The game's hint about the mic (set with setMicState), posted to the room, which toasts it when
 * it is not empty.
 */
data class MicStateTip(val tips: String)
