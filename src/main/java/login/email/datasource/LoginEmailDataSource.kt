/*
 * Declares the email login operations: authenticating with an email and secret, and requesting a
 * verification code.
 */
package login.email.datasource

import login.auth.LoginAuthResult
import login.email.model.EmailPageResponse

interface LoginEmailDataSource {
    suspend fun emailAuth(email: String, secret: String): LoginAuthResult
    suspend fun sendEmailVerifyCode(email: String, channel: Int): EmailPageResponse
}
