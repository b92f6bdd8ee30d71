/*
 * Keeps per-game web hosts and listeners in process-wide concurrent maps keyed by game ID, which
 * makes them readable by ID from any thread. Each register method stores one value per game and
 * replaces any earlier one for that ID. Nothing here removes entries.
 */
package playlink.storage

import java.util.concurrent.ConcurrentHashMap
import playlink.bridge.DownloadStatusListener
import playlink.bridge.EventListener
import playlink.bridge.FragmentLifecycleListener
import playlink.bridge.GameWebHost
import playlink.bridge.PlayLinkErrorListener

internal object GameRegistry {

    /**
     * Registered game providers by game ID.
     */
    val providers = ConcurrentHashMap<String, GameWebHost>()
    /**
     * All maps are public, so entries can also be read or set directly without the register
     * methods.
     */
    val extractionListeners = ConcurrentHashMap<String, EventListener>()
    val installListeners = ConcurrentHashMap<String, DownloadStatusListener>()
    val updateListeners = ConcurrentHashMap<String, FragmentLifecycleListener>()
    val verifyListeners = ConcurrentHashMap<String, PlayLinkErrorListener>()


    fun registerInstallListener(gameId: String, listener: DownloadStatusListener) {
        installListeners[gameId] = listener
    }

    fun registerVerifyListener(gameId: String, listener: PlayLinkErrorListener) {
        verifyListeners[gameId] = listener
    }

    fun registerProvider(gameId: String, provider: GameWebHost) {
        providers[gameId] = provider
    }

    fun registerUpdateListener(gameId: String, listener: FragmentLifecycleListener) {
        updateListeners[gameId] = listener
    }

    /**
     * This method takes the listener before the game ID, unlike the other register methods.
     */
    fun registerExtractionListener(listener: EventListener, gameId: String) {
        extractionListeners[gameId] = listener
    }
}
