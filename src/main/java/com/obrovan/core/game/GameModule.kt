package com.obrovan.core.game

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.webview.ui.CommonWebViewFragment
import game.GameListener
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

    /**
     * The game's page (url) in the app's web view. The game engine that would report a bubble or its end to
     * listener is not part of this program; the room's close events still reach the registered listeners.
     */
    fun createGameFragment(
        gameRoomId: String?,
        listener: GameListener,
        url: String?,
        gameId: String?,
        width: String?,
        height: String?,
    ): Fragment = CommonWebViewFragment().apply { arguments = bundleOf("url" to url) }

    /** The room game stage's settings for the game engine's fragment. */
    data class BundleConfig(
        val gameId: String?,
        val token: String?,
        val uiSeat: OperateUiSeat,
        val controllerVisible: Boolean,
        val delayStart: Boolean,
        val from: String?,
        val isGameOwner: Boolean,
        val isSupportCloseGame: Boolean,
    )

    /** Where the game engine places its own controls, in px. */
    data class OperateUiSeat(val leftMargin: Int, val bottomMargin: Int)

    /** The room game engine's fragment: that engine is not part of this program, so there is none to add. */
    fun createFragment(config: BundleConfig): Fragment? = null

    fun release() {
        listeners.clear()
    }
}
