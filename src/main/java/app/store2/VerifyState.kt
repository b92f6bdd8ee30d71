/*
 * Verification states: an error with a message and retry count, or a code sent to an email.
 */
package app.store2

sealed class VerifyState {
    class VerifyError(val message: String, val retryCount: Int) : VerifyState()
    class CodeSent(val email: String) : VerifyState()
}
