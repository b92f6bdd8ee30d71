/*
 * Entry state is either Hide, or Show with the game URL and display details.
 */
package app.message.penguin

sealed class PenguinGameState {
    data object Hide : PenguinGameState()
    data class Show(
        val url: String,
        val rank: String?,
        val gameIcon: String?,
        val icon: String?,
        val gameNum: Int
    ) :
        PenguinGameState()
}
