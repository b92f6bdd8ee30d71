/*
 * Three screen load states; only Error carries an optional message.
 */
package app.setting3

sealed class LoadState {
    data object Success : LoadState()
    data object Loading : LoadState()
    data class Error(val message: String?) : LoadState()
}
