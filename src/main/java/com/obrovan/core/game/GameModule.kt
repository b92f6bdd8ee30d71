package com.obrovan.core.game

import com.obrovan.core.game.common.event.CloseGameEvent
import gameevent.GameEventListener

/**
 * The room's game session: the room pages register their game event listeners, a close event is
 * handed to each of them, and release ends the session.
 */
object GameModule {
    private val listeners = linkedSetOf<GameEventListener>()

    fun addListener(listener: GameEventListener) {
        listeners.add(listener)
    }

    fun addGameListener(listener: GameEventListener) = addListener(listener)

    fun postEvent(event: CloseGameEvent) {
        listeners.toList().forEach { it.onCloseGame(event) }
    }

    fun release() {
        listeners.clear()
    }
}
