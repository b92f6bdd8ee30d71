/*
 * Verification outcome for a transaction: success adds a pass flag and face URL.
 */
package app.result

sealed class VerifyResult {
    data class Success(val transactionId: String, val passed: Boolean, val faceUrl: String) : VerifyResult()
    data class Error(val transactionId: String, val message: String) : VerifyResult()
}
