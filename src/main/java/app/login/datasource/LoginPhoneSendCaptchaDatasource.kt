/*
 * Declares a suspend contract for requesting a phone captcha, reporting success as a Boolean.
 */
package app.login.datasource

interface LoginPhoneSendCaptchaDatasource {
    suspend fun sendCaptcha(
        phone: String,
        countryCode: Int,
        ticket: String,
        sign: String
    ): Boolean
}
