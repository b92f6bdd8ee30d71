package enterstate

import kotlinx.coroutines.flow.MutableStateFlow

/** When the user's own enter-room message last reached the chat list (0 before it has). */
object SelfEnterState {
    private val state = MutableStateFlow(0L)

    fun current(): Long = System.currentTimeMillis()

    fun update(time: Long) {
        state.value = time
    }
}
