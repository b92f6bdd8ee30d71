/*
 * Success carries a transaction id; an error carries a message instead.
 */
package app.result

sealed class Result {
    data class Success(val metaInfo: String, val transactionId: String) : Result()
    data class Error(val metaInfo: String, val message: String) : Result()
}
