/*
 * Forwards the captcha request to AuthApi and reduces the response to a Boolean.
 */
package app.login.datasource

import auth.AuthApi

class LoginPhoneSendCaptchaDatasourceImpl(
    private val api: AuthApi
) : LoginPhoneSendCaptchaDatasource {
    /**
     * A null response or a failed result gives false.
     */
    override suspend fun sendCaptcha(
        phone: String,
        countryCode: Int,
        ticket: String,
        sign: String
    ): Boolean = api.sendPhoneCaptcha(phone, countryCode, ticket, sign).execute()?.isSuccess() == true
}
