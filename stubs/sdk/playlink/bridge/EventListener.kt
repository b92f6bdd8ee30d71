// Stand-in for the PlayLink game engine's event callbacks (part of the engine SDK, not served): what a
// running game tells its host. The engine stand-in (com.telnolio.playlink.core.GameEngine) calls
// onGameLoaded and onCloseGame.
package playlink.bridge

interface EventListener {
    fun onRequestPurchase(giftId: Int, result: (success: Boolean) -> Unit) {}

    fun onGameLoaded() {}

    fun onCloseGame(code: Int) {}

    fun onOpenWebView(s: String, b: Boolean, b1: Boolean) {}

    fun onOpenUrl(s: String, b: Boolean, b1: Boolean) {}

    fun onGameEvent(event: String, eventData: String) {}
}
