/*
 * Holds the result of loading greeting responses: either the list with a position, or an error
 * message. Success maps itself to the UI state off the main thread.
 */
package app.messageswipe.model

import android.graphics.Color
import com.cynovo.ixradex.feature.message.swipe.state.MessageGreetingsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 问候传状态
 */
sealed class MessageGreetingsState {
    class Success(
        val data: List<MessageGreetingsResponse>,
        val position: Int,
    ) : MessageGreetingsState() {
        /**
         * 转化为UI
         */
        suspend fun toMessageGreetingsUiState(): MessageGreetingsUiState =
            withContext(Dispatchers.Default) {
                // Each row's colour is picked from its 1-based position by testing 5, 4, 3 and 2
                // in that order, and the first match wins. Index 9 (10) takes the 5 branch, index
                // 11 (12) takes the 4 branch, and index 0 (1) falls to the default.
                MessageGreetingsUiState.Success(
                    data.mapIndexed { index: Int, item: MessageGreetingsResponse ->
                        val normalHex = when {
                            (index + 1) % 5 == 0 -> "#E0FFE8"
                            (index + 1) % 4 == 0 -> "#FFF8DB"
                            (index + 1) % 3 == 0 -> "#FFE8E9"
                            (index + 1) % 2 == 0 -> "#FFE8FE"
                            else -> "#E8F7FF"
                        }
                        MessageGreetingsUi(
                            id = item.id,
                            text = item.text,
                            normalColor = Color.parseColor(normalHex),
                            selected = item.selected,
                        )
                    },
                    position,
                )
            }
    }

    class Error(val message: String) : MessageGreetingsState()
}
