/*
 * Screen states for the greeting list: loading, failure with a message, empty, or the rows with a
 * position.
 */
package app.messageswipe.model

sealed class MessageGreetingsUiState {
    object Loading : MessageGreetingsUiState()

    class Failure(val message: String) : MessageGreetingsUiState()

    object Empty : MessageGreetingsUiState()

    class Success(
        val list: List<MessageGreetingsUi>,
        val position: Int, // 打招呼List的坐标
    ) : MessageGreetingsUiState()
}
