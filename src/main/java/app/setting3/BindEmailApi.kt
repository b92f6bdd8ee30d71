/*
 * Suspend contract for reading, binding and checking the account's email status.
 */
package app.setting3

interface BindEmailApi {
    suspend fun getCurrentEmail(): String?
    suspend fun bindEmail(email: String)
    suspend fun isBound(): Boolean
    suspend fun isVerified(): Boolean
}
