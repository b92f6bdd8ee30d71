/*
 * Outcome of a token refresh: new token, server error with codes, or thrown exception.
 */
package app.auth2

sealed class RefreshResult {
    class Success(
        val token: String
    ) : RefreshResult()

    class Error(
        val code: Int,
        val httpCode: Int,
        val error: String
    ) : RefreshResult()

    class Failure(
        val throwable: Throwable
    ) : RefreshResult()
}
