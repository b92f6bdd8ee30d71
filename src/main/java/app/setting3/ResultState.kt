/*
 * Outcome of a one-shot action: success, or error with optional message.
 */
package app.setting3

sealed class ResultState {
    data object Success : ResultState()
    data class Error(val message: String?) : ResultState()
}
