/*
 * Operation outcome carrying an integer code, plus a message on error.
 */
package app.result

sealed class CodeResult {
    data class Success(val code: Int) : CodeResult()
    data class Fail(val code: Int) : CodeResult()
    data class Error(val code: Int, val message: String) : CodeResult()
}
