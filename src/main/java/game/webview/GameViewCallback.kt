/*
 * Hooks for closing, hiding loading and starting load; gameLoaded does nothing by default.
 */
package game.webview

interface GameViewCallback {

    fun close()

    fun hideLoading()
    fun startLoadGame()

    fun gameLoaded(){

    }
}
