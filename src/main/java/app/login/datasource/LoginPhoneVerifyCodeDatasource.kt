/*
 * Declares a suspend contract that verifies a phone code and returns a LoginAuthResult.
 */
package app.login.datasource

import login.auth.LoginAuthResult

interface LoginPhoneVerifyCodeDatasource {
    suspend fun phoneAuth(
        phone: String,
        countryCode: Int,
        ticket: String,
        sign: String,
        code: String
    ): LoginAuthResult
}
