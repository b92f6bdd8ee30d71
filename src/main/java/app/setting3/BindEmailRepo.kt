/*
 * Suspend contract for binding an email with a code and sending captchas.
 */
package app.setting3

interface BindEmailRepo {
    suspend fun bindEmail(email: String, code: String): BindEmailResult
    suspend fun sendBindEmailCaptcha(email: String): ResultState
}
