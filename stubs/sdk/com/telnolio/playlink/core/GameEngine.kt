// Stand-in for the PlayLink game engine (a web game engine; no registry serves it and an engine is
// not rebuilt): GameConfig, GameAlign and GameEngine as the app's game sheet calls them. Loading a
// game plays nothing: it asks the host for the player (a game needs a member id), shows the game's
// id in the given container and tells the host the game loaded; the exit gesture closes the game.
package com.telnolio.playlink.core

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import playlink.bridge.EventListener
import playlink.bridge.GameWebHost
import playlink.bridge.PlayLinkErrorListener

enum class GameAlign { TOP, CENTER, BOTTOM }

class GameConfig(
    val gameId: String,
    val language: String = "en",
    val webHost: GameWebHost,
    val gameEventListener: EventListener? = null,
    val gameErrorEventListener: PlayLinkErrorListener? = null,
    val isLandscape: Boolean = false,
    val align: GameAlign = GameAlign.CENTER,
    val checkExit: Boolean = false,
)

class GameEngine private constructor(private val fragment: Fragment, private val containerId: Int, val config: GameConfig) {

    /** Whether a game is loaded (and not closed). */
    var isLoaded = false
        private set

    fun loadGame(addToBackStack: Boolean = false): Boolean {
        val player = config.webHost.getUserInfo(null)
        val container = fragment.view?.findViewById<ViewGroup>(containerId)
        if (config.gameId.isBlank() || player["member_id"] == null || container == null) return false
        container.addView(TextView(container.context).apply { text = config.gameId })
        isLoaded = true
        config.gameEventListener?.onGameLoaded()
        return true
    }

    fun sendExitGesture() {
        if (!isLoaded) return
        isLoaded = false
        config.gameEventListener?.onCloseGame(0)
    }

    companion object {
        fun create(fragment: Fragment, containerId: Int, config: GameConfig): GameEngine = GameEngine(fragment, containerId, config)
    }
}
