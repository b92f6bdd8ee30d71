/*
 * Binding outcome: the bound email on success, or an optional error message.
 */
package app.setting3

sealed class BindEmailResult {
    data class Success(val email: String) : BindEmailResult()
    data class Error(val message: String?) : BindEmailResult()
}
